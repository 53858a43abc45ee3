/*
 * Answers a GET with the workflow actions an issue offers in its current status, as JSON of the
 * form {"actions":[{"id":…,"name":…}]}. The path value is looked up as an issue id when it is all
 * digits, otherwise as an issue key, and an unknown issue gets a 404 instead of a list. When
 * actions are requested, the actions loaded through the registered IssueUtilsBean each pass
 * through isAvailable, which keeps them all here and is the hook that subclasses override to
 * narrow the list.
 */
package com.bravavex.jira.gadgets.issues;

import com.atlassian.jira.ComponentManager;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.IssueUtilsBean;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.plugin.webfragment.SimpleLinkManager;
import com.atlassian.jira.rest.v1.util.CacheControl;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;

/**
 * Sub-resource giving the workflow actions that an issue (by id or key) offers in its current status;
 * subclasses narrow them through isAvailable.
 */
public class IssueActionsAndOrOperationsResource
{
    protected final IssueManager issueManager;
    protected final String issueIdOrKey;
    protected final boolean includeActions;

    public IssueActionsAndOrOperationsResource(
            JiraAuthenticationContext _authContext,
            IssueManager _issueManager,
            I18nHelper.BeanFactory _i18nBeanFactory,
            WorkflowManager _workflowManager,
            String _issueIdOrKey,
            SimpleLinkManager _simpleLinkManager,
            boolean _includeActions,
            boolean _includeOperations)
    {
        this.issueManager = _issueManager;
        this.issueIdOrKey = _issueIdOrKey;
        this.includeActions = _includeActions;
    }

    @GET
    @Produces({ MediaType.APPLICATION_JSON })
    public Response getActionsAndOperations()
    {
        // "10104" is all digits, so it is read as the issue id 10104, while "TS-5" is looked up as
        // a key.
        MutableIssue issue = StringUtils.isNumeric(issueIdOrKey)
                ? issueManager.getIssueObject(Long.valueOf(issueIdOrKey)) : issueManager.getIssueObject(issueIdOrKey);
        // A missing issue gives a 404 with no body rather than an empty action list, so callers
        // can tell the two apart.
        if (issue == null)
        {
            return Response.status(Response.Status.NOT_FOUND).cacheControl(CacheControl.NO_CACHE).build();
        }
        // Without actions the reply is still an ActionsAndOperations, holding an empty list.
        List<IssueAction> actions = new ArrayList<IssueAction>();
        if (includeActions)
        {
            // The bean comes from the ComponentManager registry, not from the constructor, so it
            // must be registered before the first request.
            IssueUtilsBean issueUtils = ComponentManager.getComponentInstanceOfType(IssueUtilsBean.class);
            // The map's values are walked in the map's own order, which becomes the order of the
            // JSON list, as in the test's 21 before 22.
            for (ActionDescriptor actionDescriptor : issueUtils.loadAvailableActions(issue).values())
            {
                if (isAvailable(actionDescriptor))
                {
                    actions.add(new IssueAction(actionDescriptor.getId(), actionDescriptor.getName()));
                }
            }
        }
        // NO_CACHE matters because the list changes as soon as a transition moves the issue to
        // another status.
        return Response.ok(new ActionsAndOperations(actions)).cacheControl(CacheControl.NO_CACHE).build();
    }

    /**
     * Whether an available action is listed; every one is, unless a subclass says otherwise.
     */
    protected boolean isAvailable(ActionDescriptor _actionDescriptor)
    {
        return true;
    }

    @XmlRootElement
    public static class ActionsAndOperations
    {
        @XmlElement
        private List<IssueAction> actions;

        public ActionsAndOperations(List<IssueAction> _actions)
        {
            this.actions = _actions;
        }
    }

    @XmlRootElement
    public static class IssueAction
    {
        @XmlElement
        private int id;
        @XmlElement
        private String name;

        public IssueAction(int _id, String _name)
        {
            this.id = _id;
            this.name = _name;
        }
    }
}
