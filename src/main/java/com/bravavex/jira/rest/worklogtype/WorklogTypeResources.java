/*
 * Serves worklog types over two JSON POST endpoints under /worklogTypes, each turning the
 * WorklogType objects returned by the WorklogHelper into WorklogTypeBean instances with the same
 * field-by-field builder mapping. The all endpoint converts every known type through a Guava
 * function and returns them as a bare list. The allowed endpoint asks the helper for the types of
 * one issue, converts them through a commons-collections transformer and wraps the list in an
 * items object. Jira components are fetched lazily from ComponentManager and cached in fields.
 */
package com.bravavex.jira.rest.worklogtype;

import com.atlassian.jira.ComponentManager;
import com.atlassian.jira.config.ExtendedConstantsManager;
import com.atlassian.jira.issue.worklog.WorklogHelper;
import com.atlassian.jira.issue.worklogtype.WorklogType;
import com.atlassian.jira.rest.v1.util.CacheControl;
import com.atlassian.util.concurrent.Nullable;
import com.google.common.collect.Lists;
import com.bravavex.jira.gadgets.AbstractResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

/**
 * Worklog Types plugin resource
**/
@Path("/worklogTypes")
@Produces({MediaType.APPLICATION_JSON})
public class WorklogTypeResources extends AbstractResource {

	
	// Must match the {issueId} placeholder in the allowed path so that @PathParam binds that URL
	// segment.
	protected static final String ISSUE_ID = "issueId";
	protected ExtendedConstantsManager extendedConstantsManager;
	protected WorklogHelper worklogHelper; 

    @POST
    @Path("all")
    public Response getAllWorklogTypes(@Context HttpServletRequest _request)
    {
        Collection<WorklogType> worklogTypeObjects = getWorklogHelper().getWorklogTypeObjects();
        // Lists.transform returns a lazy view, so each WorklogType is converted when the list is
        // read during serialization, not on this line.
        List<WorklogTypeBean> worklogTypes = Lists.transform( new ArrayList<>(worklogTypeObjects), new ToWorklogTypeBean() );
        return Response.ok( worklogTypes ).cacheControl(CacheControl.NO_CACHE).build();
    }

    @POST
    @Path("allowed/{issueId}")
    public Response getAllowedWorklogTypes(@Context HttpServletRequest _request, @PathParam(ISSUE_ID) String _issueId)
    {
    	// A non-numeric issue id makes the Long constructor throw NumberFormatException before the
    	// helper is called.
    	Long issueId = new Long(_issueId);
    	Collection<WorklogType> worklogTypeObjects = getWorklogHelper().getWorklogTypeObjects(issueId);
    	List<WorklogTypeBean> worklogTypes = new ArrayList<WorklogTypeBean>();
    	// Adds each transformed element to worklogTypes in the iteration order of the helper's
    	// collection.
    	CollectionUtils.collect(worklogTypeObjects, new WorklogTypeToWorklogTypeBean(), worklogTypes);
    	return Response.ok( new AllowedWorlogtypes(worklogTypes) ).cacheControl(CacheControl.NO_CACHE).build();
    }

    @XmlRootElement
    public static class AllowedWorlogtypes
    {

		@XmlElement
        private List items;

        /**
         * JAXB needs a no-argument constructor to create instances; making it private keeps other
         * code on the list constructor.
         */
        private AllowedWorlogtypes()
        {
        }

        public AllowedWorlogtypes(List _items)
        {
            this.items = _items;
        }
    }

    public class WorklogTypeToWorklogTypeBean implements Transformer
    {
        public WorklogTypeBean transform(Object _worklogType)
        {
            // Any element that is not a WorklogType fails this cast with ClassCastException.
            WorklogType worklogType = (WorklogType) _worklogType;
            WorklogTypeBean.Builder builder = WorklogTypeBean.Builder.newBuilder();
            return builder.name(worklogType.getName())
            			.nameTranslation(worklogType.getNameTranslation())
            			.description(worklogType.getDescription())
            			.id(worklogType.getId())
            			.iconurl(worklogType.getIconUrl())
            			.linkedRole(worklogType.getLinkedRole())
            			.statusColor(worklogType.getStatusColor())
            			.sequence(worklogType.getSequence())
            			.build();
        }
    }
    
    public ExtendedConstantsManager getExtendedConstantsManager() {
    	if (extendedConstantsManager == null) {
    		extendedConstantsManager = ComponentManager.getComponentInstanceOfType(ExtendedConstantsManager.class); 
    	}
		return extendedConstantsManager;
	}

    // Looked up from ComponentManager on the first call and reused from the field afterwards; both
    // endpoints reach the helper only through this getter.
    public WorklogHelper getWorklogHelper() {
    	if (worklogHelper == null) {
    		worklogHelper = ComponentManager.getComponentInstanceOfType(WorklogHelper.class); 
    	}
		return worklogHelper;
	}

    class ToWorklogTypeBean implements com.google.common.base.Function<WorklogType, WorklogTypeBean> {

		@Override
		public WorklogTypeBean apply( @Nullable WorklogType worklogType ) {
            WorklogTypeBean.Builder builder = WorklogTypeBean.Builder.newBuilder();
            return builder.name(worklogType.getName())
		    			.nameTranslation(worklogType.getNameTranslation())
		    			.description(worklogType.getDescription())
		    			.id(worklogType.getId())
		    			.iconurl(worklogType.getIconUrl())
		    			.linkedRole(worklogType.getLinkedRole())
		    			.statusColor(worklogType.getStatusColor())
		    			.sequence(worklogType.getSequence())
		    			.build();
		}
    }
}
