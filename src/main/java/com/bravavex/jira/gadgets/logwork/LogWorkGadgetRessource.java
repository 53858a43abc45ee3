/*
 * REST resource under /worklog that answers with JSON for a log-work gadget. The validate endpoint
 * and the generate endpoint both run validateParams, so they accept and reject the same inputs.
 * Generate then builds one parameter map and fills it by one of two modes: with "onWorklog", from
 * the user's worked worklogs, and otherwise from a saved filter search. It renders the map to HTML
 * through the log-work web component and returns that HTML with the filter name in a WorkedIssues
 * body. Helper components are looked up through ComponentManager on first use and cached in
 * fields.
 */
package com.bravavex.jira.gadgets.logwork;

import com.atlassian.core.util.DateUtils;
import com.atlassian.core.util.map.EasyMap;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.ComponentManager;
import com.atlassian.jira.ManagerFactory;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.bc.issue.worklog.ExtendedWorklogService;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.config.ExtendedConstantsManager;
import com.atlassian.jira.config.properties.APKeys;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchProvider;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.issue.workers.IWorkerManager;
import com.atlassian.jira.issue.worklog.WorklogHelper;
import com.atlassian.jira.portal.SortingPortletValuesGenerator;
import com.atlassian.jira.portal.portlets.FastWorklogHelper;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.rest.v1.model.errors.ValidationError;
import com.atlassian.jira.rest.v1.util.CacheControl;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.servlet.EmptyRequest;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.jira.util.collect.CollectionBuilder;
import com.atlassian.jira.util.collect.MapBuilder;
import com.atlassian.jira.util.velocity.DefaultVelocityRequestContextFactory;
import com.atlassian.jira.util.velocity.VelocityRequestContext;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.jira.web.component.FastLogWorkWebComponent;
import com.atlassian.jira.web.component.IRenderedWebComponent;
import com.atlassian.minyaa.jira.util.JIRAVersionHelper;
import com.atlassian.minyaa.timesheet.TimesheetProxyService;
import com.atlassian.plugin.web.WebResourceHelper;
import com.bravavex.jira.gadgets.AbstractResource;
import com.opensymphony.util.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@Path ("/worklog")
@Produces({ MediaType.APPLICATION_JSON })
public class LogWorkGadgetRessource extends AbstractResource
{
    // Row cap used by getMaxRows when the application property is absent, blank or not a number.
    private static final int DEFAULT_MAX_ROWS = 50;

    // Query parameter names; they also serve as the field keys of the ValidationErrors, so each
    // error is tied to the gadget form field it came from.
    protected static final String BASE_URL = "baseURL";
    protected static final String GADGET_ID = "gadgetId";
    protected static final String RETENTION_MODE = "retentionMode";
    protected static final String FILTER_ID = "filterId";
    static final String NUM_FIELD = "num";
    protected static final String WORKLOG_HISTORY = "worklogHistory";
    protected static final String RETENTION_TIME = "retentionTime";
    protected static final String LOW_TIME_ACTION = "lowTimeAction";
    protected static final String HIGH_TIME_ACTION = "highTimeAction";
    protected static final String SORT_BY = "sortBy";
    protected static final String SORT_DIRECTION = "sortDirection";
    public static final String GADGET_URI_PREFIX = "/rest/gadgets/1.0/g/jira.plugin.bravavex.time.gadget:LogWorkOnWorkedGadget/gadgets/LogWorkOnWorkedGadget.xml";
    public static final String GADGET_URI_SUFFIX = "/rest/gadgets/1.0/g/jira.plugin.bravavex.time.gadget:LogWorkOnWorkedGadget/gadgets/LogWorkOnWorkedGadget.xml";
   
    private static final Logger log = Logger.getLogger(LogWorkGadgetRessource.class);

    // Collaborators injected through the constructor.
    protected final JiraAuthenticationContext authenticationContext;
    protected final ProjectManager projectManager;
    protected final PermissionManager permissionManager;
    protected final ApplicationProperties applicationProperties;
    protected final SearchRequestService searchRequestService;
    protected final SearchService searchService;
    protected final SearchProvider searchProvider;
    protected final IssueManager issueManager;

    // These start null and are filled by the matching getter on first call. Code should go through
    // the getters rather than read the fields directly.
    protected IRenderedWebComponent logWorkWebComponent;
    protected FastWorklogHelper fastWorklogHelper;
    protected WorklogHelper worklogHelper;
    protected ExtendedConstantsManager extendedConstantsManager;
    protected ExtendedWorklogService worklogService;
    protected TimesheetProxyService timesheetProxyService;
    private JIRAVersionHelper jiraVersionHelper;
    
    public LogWorkGadgetRessource(ProjectManager _projectManager, PermissionManager _permissionManager,
        ApplicationProperties _applicationProperties, SearchRequestService _searchRequestService,
        SearchService _searchService, SearchProvider _searchProvider, JiraAuthenticationContext _authenticationContext,
        IssueManager _issueManager)
    {
        this.authenticationContext = _authenticationContext;
        this.projectManager = _projectManager;
        this.permissionManager = _permissionManager;
        this.applicationProperties = _applicationProperties;
        this.issueManager = _issueManager;
        this.searchRequestService = _searchRequestService;
        this.searchService = _searchService;
        this.searchProvider = _searchProvider;
    }

    public ExtendedWorklogService getWorklogService()
    {
        if(worklogService == null)
        {
            // The registered WorklogService is cast to ExtendedWorklogService, so a component of
            // any other type ends in a ClassCastException here.
            worklogService = (ExtendedWorklogService) ComponentManager
                .getComponentInstanceOfType(WorklogService.class);
        }
        return worklogService;
    }

    public WorklogHelper getWorklogHelper()
    {
        if(worklogHelper == null)
        {
            worklogHelper = ComponentManager
                .getComponentInstanceOfType(WorklogHelper.class);
        }
        return worklogHelper;
    }

    public JIRAVersionHelper getJIRAVersionHelper()
    {
         if(jiraVersionHelper == null)
        {
            jiraVersionHelper = ComponentManager
                .getComponentInstanceOfType(JIRAVersionHelper.class);

        }

        return jiraVersionHelper;
    }

    public ExtendedConstantsManager getExtendedConstantsManager()
    {
        if(extendedConstantsManager == null)
        {
            extendedConstantsManager = ComponentManager
                .getComponentInstanceOfType(ExtendedConstantsManager.class);
        }
        return extendedConstantsManager;
    }

    public FastWorklogHelper getFastWorklogHelper()
    {
        if(fastWorklogHelper == null)
        {
            // The worker manager is fetched only while building the helper and is not kept in a
            // field.
            IWorkerManager _workerManager = ComponentManager.getComponentInstanceOfType(IWorkerManager.class);

            // Building the helper calls the other lazy getters, so after the first call the
            // worklog helper, constants manager and worklog service are all cached too.
            fastWorklogHelper = new FastWorklogHelper(authenticationContext, applicationProperties, issueManager, 
                getWorklogHelper(), getExtendedConstantsManager(), 
                getWorklogService(), _workerManager);
        }
        return fastWorklogHelper;
    }

    public IRenderedWebComponent getLogWorkWebComponent()
    {
        if(logWorkWebComponent == null)
        {
            logWorkWebComponent = ComponentManager
                .getComponentInstanceOfType(FastLogWorkWebComponent.class);
        }
        return logWorkWebComponent;
    }

    public TimesheetProxyService getTimesheetProxyService()
    {
        if(timesheetProxyService == null)
        {
            timesheetProxyService = ComponentManager
                    .getComponentInstanceOfType(TimesheetProxyService.class);
        }
        return timesheetProxyService;
    }


    // Accepts an id with or without the prefix: "filter-10010" and "10010" both give 10010. A
    // non-numeric remainder makes Long.valueOf throw NumberFormatException, which is not caught
    // here, and a null id throws NullPointerException.
    Long stripFilterPrefix(String filterId, String prefix)
    {
        if (filterId.startsWith(prefix))
            return Long.valueOf(filterId.substring(prefix.length()));
        else
            return Long.valueOf(filterId);
    }

    @GET
    @Path ("validate")
    public Response validateOnWorkedParams(
         @QueryParam(RETENTION_MODE) final String _retentionMode, @QueryParam(FILTER_ID) final String _filterId,
         @QueryParam(NUM_FIELD) final String _numberToShow, @QueryParam(WORKLOG_HISTORY) final String _worklogHistory,
         @QueryParam(RETENTION_TIME) final String _retentionTime, @QueryParam(LOW_TIME_ACTION) final String _lowTimeAction,
         @QueryParam(HIGH_TIME_ACTION) final String _highTimeAction, @QueryParam(SORT_BY) final String _sortBy,
         @QueryParam(SORT_DIRECTION) final String _sortDirection)
    {
        final Collection<ValidationError> errors = validateParams(
                _retentionMode,_filterId, _numberToShow, _worklogHistory,
                _retentionTime, _lowTimeAction,_highTimeAction,_sortBy,_sortDirection);
        // The collected errors are handed to createValidationResponse unchanged, whether the
        // collection is empty or not.
        return createValidationResponse(errors);
    }

    // Collects every error rather than stopping at the first one. The three period fields are
    // checked in every mode. With "onWorklog" only the retention time and sortBy are checked. Any
    // other mode, null included, checks the filter and the row count instead.
    protected Collection validateParams(String _retentionMode,
         String _filterId, String _numberToShow, String _worklogHistory,
         String _retentionTime, String _lowTimeAction, String _highTimeAction,
         String _sortBy, String _sortDirection)
    {
        final Collection<ValidationError> errors = new ArrayList<ValidationError>();


        validatePeriod(_worklogHistory , WORKLOG_HISTORY, errors );
        validatePeriod(_lowTimeAction , LOW_TIME_ACTION, errors );
        validatePeriod(_highTimeAction , HIGH_TIME_ACTION, errors );
        // Called only so that the helper and its dependencies are resolved and cached before
        // generate uses them.
        getFastWorklogHelper();

        //If we chose to work on already worked or not (rather than filter) we dont need these ones
        if("onWorklog".equals(_retentionMode))
        {
            validatePeriod(_retentionTime , RETENTION_TIME, errors );

            // sortBy must equal one of the option values, not one of the keys, of the map built
            // for the current user.
            if(!getSortByAttributesOptions().values().contains(_sortBy))
            {
                errors.add(new ValidationError(SORT_BY, "gadget.worklog.invalid.sortBy.attribute"));
            }
        }
        else
        {
            // Validate the filter
            getSearchRequestAndValidate(_filterId, errors);

            //also numberToShow must be a valid number if we use filter
            validateNumberToShow(NUM_FIELD, _numberToShow, errors);
        }


        return errors;
    }

    // A blank value is reported as "none selected". A non-blank value must pass
    // DateUtils.validDuration, the JIRA duration format check, or it is reported as invalid. Both
    // cases add their error under the given field key.
    protected void validatePeriod(String _period, String _fieldKey, Collection<ValidationError> errors )
    {
        authenticationContext.getUser();
        if (StringUtils.isBlank(_period))
        {
            errors.add(new ValidationError(_fieldKey, "gadget.worklog.period.none.selected"));
        }
        else if (! DateUtils.validDuration(_period)) // check for valid jira format
        {
            errors.add(new ValidationError(_fieldKey, "gadget.worklog.invalid.period"));
        }
    }

    // Returns null when the id is blank or no filter is found for it, and adds an error in each
    // case. When the filter's query fails validation, one error is added for each message, but the
    // request is still returned.
    private SearchRequest getSearchRequestAndValidate(String filterId, Collection<ValidationError> errors)
    {
        final User user = authenticationContext.getUser();
        SearchRequest searchRequest = null;

        JiraServiceContextImpl serviceContext = new JiraServiceContextImpl(user);
        if (StringUtils.isBlank(filterId)) {
            errors.add(new ValidationError(FILTER_ID, "gadget.common.no.filter.id"));
        } else {
            // The lookup runs in a service context for the current user, so the filter must be one
            // that the user can get through SearchRequestService.
            searchRequest = searchRequestService.getFilter(serviceContext, stripFilterPrefix(filterId, "filter-"));
            if (searchRequest == null) {
                errors.add(new ValidationError(FILTER_ID, "gadget.common.invalid.filter.id", filterId));
            } else {
                MessageSet messageSet = searchService.validateQuery(user, searchRequest.getQuery());
                if (messageSet.hasAnyErrors()) {
                    for (String errorMessage : messageSet.getErrorMessages()) {
                        // Each error carries the filter id and the query message as its two
                        // arguments.
                        errors.add(new ValidationError(FILTER_ID, "gadget.common.invalid.filter.validationfailed",
                                CollectionBuilder.newBuilder(filterId, errorMessage).asList()));
                    }
                }
            }
        }
        return searchRequest;
    }

    // Returns the parsed number even when it is out of range, and -1 only when it fails to parse.
    // With a cap of 50: "0" gives a negative error and returns 0, "60" gives an over-limit error
    // with "50" and returns 60, and "abc" or null gives a not-a-number error and returns -1.
    private int validateNumberToShow(String fieldName, String numberToShow, Collection<ValidationError> errors)
    {
        try {
            // getMaxRows catches its own parse failures, so a NumberFormatException reaching the
            // catch below comes from numberToShow.
            final int maxRows = getMaxRows();
            final int validatedNum = Integer.valueOf(numberToShow);
            if (validatedNum <= 0) {
                errors.add(new ValidationError(fieldName, "gadget.common.num.negative"));
            } else if (validatedNum > maxRows) {
                errors.add(new ValidationError(fieldName, "gadget.common.num.overlimit", ""+maxRows));
            }
            return validatedNum;
        } catch (NumberFormatException e) {
            errors.add(new ValidationError(fieldName, "gadget.common.num.nan"));
            return -1;
        }
    }

    // Reads "jira.table.gadget.max.rows". For example "100" gives 100, while a null properties
    // object, a blank value or a non-numeric value leaves the default of 50.
    private int getMaxRows()
    {
        int maxValue = DEFAULT_MAX_ROWS;
        try {
            if(applicationProperties == null) {
                return maxValue;
            }
            final String maxRowsStr = applicationProperties.getDefaultBackedString("jira.table.gadget.max.rows");
            if (StringUtils.isNotBlank(maxRowsStr))
            {
                maxValue = Integer.valueOf(maxRowsStr);
            } else {
                log.info("'jira.table.gadget.max.rows' doesn't exist in jira-application.properties");
            }
        } catch (NumberFormatException e) {
            log.warn("'jira.table.gadget.max.rows' contains something thats not a number!", e);
        }
        return maxValue;
    }


    // The options depend on the current user, passed in under the "User" key. validateParams uses
    // this map to check sortBy.
    public Map getSortByAttributesOptions()
    {
        SortingPortletValuesGenerator vg = new SortingPortletValuesGenerator() ;
        return vg.getOptions(EasyMap.build("User", authenticationContext.getUser()));
    }

    // Serves the same user-dependent sort options to the gadget form, converted to a list and
    // marked not to be cached.
    @GET
    @Path("sortByAttributes/values")
    public Response getSortByAttributes()
    {
        SortingPortletValuesGenerator vg = new SortingPortletValuesGenerator() ;
        Map values = vg.getOptions(EasyMap.build("User", authenticationContext.getUser()));

        return Response.ok(convertToOptionsList(values)).cacheControl(CacheControl.NO_CACHE).build();
    }

    // Keeps the caller's base URL only when, after trailing slashes are removed, it matches the
    // canonical base URL, the plain base URL or the request context path. For example "/jira/"
    // against a context path "/jira" is kept as "/jira/". Any other value is replaced by the
    // canonical base URL, and null stays null.
    private String resolveContextPath(String _baseURL, HttpServletRequest _request, VelocityRequestContext _velocityRequestContext)
    {
        final String canonicalBaseUrl = _velocityRequestContext.getCanonicalBaseUrl();
        if (_baseURL == null)
        {
            return null;
        }
        final String requested = StringUtils.removeEnd(_baseURL, "/");
        if (requested.equals(StringUtils.removeEnd(canonicalBaseUrl, "/"))
                || requested.equals(StringUtils.removeEnd(_velocityRequestContext.getBaseUrl(), "/"))
                || (_request != null && requested.equals(StringUtils.removeEnd(_request.getContextPath(), "/"))))
        {
            return _baseURL;
        }
        return canonicalBaseUrl;
    }

    // Relative link from the gadget's REST path back to the issue navigator for this saved filter.
    protected String getLinkToSearch(SearchRequest searchRequest)
    {
        return "../../../secure/IssueNavigator.jspa?requestId=" + searchRequest.getId() + "&mode=hide";
    }




    @GET
    @Path("generate")
    public Response generate(
         final @Context HttpServletRequest _request,
         @QueryParam(BASE_URL) final String _baseURL,
         @QueryParam(GADGET_ID) final String _gadgetId,
         @QueryParam(RETENTION_MODE) final String _retentionMode,
         @QueryParam(FILTER_ID) final String _filterId,
         @QueryParam(NUM_FIELD) final String _numberToShow,
         @QueryParam(WORKLOG_HISTORY) final String _worklogHistory,
         @QueryParam(RETENTION_TIME) final String _retentionTime,
         @QueryParam(LOW_TIME_ACTION) final String _lowTimeAction,
         @QueryParam(HIGH_TIME_ACTION) final String _highTimeAction,
         @QueryParam(SORT_BY) final String _sortBy,
         @QueryParam(SORT_DIRECTION) final String _sortDirection)

    {
        // Uses the same checks as the validate endpoint. Any error ends the request before a
        // search is run or anything is rendered.
        Collection<ValidationError> errors =
                validateParams(_retentionMode, _filterId, _numberToShow, _worklogHistory, _retentionTime, _lowTimeAction, _highTimeAction, _sortBy, _sortDirection) ;
        if(! errors.isEmpty())
        {
            return createErrorResponse(errors);
        }

        FastWorklogHelper fwh = getFastWorklogHelper();
        final I18nHelper i18n = authenticationContext.getI18nHelper();
        // The second argument is a fallback given in seconds: 86400 is one day and 864000 is ten
        // days.
        final long worklogHistory = FastWorklogHelper.getPeriodInSecond(_worklogHistory, 86400L);
        final long retentionTime = FastWorklogHelper.getPeriodInSecond(_retentionTime, 864000L);
        // Stays empty in "onWorklog" mode, so the response's filterName is then an empty string.
        String searchName = "";

        final User worker = authenticationContext.getUser();
        VelocityRequestContext velocityRequestContext = new DefaultVelocityRequestContextFactory(applicationProperties).getJiraVelocityRequestContext();
        // The anonymous EmptyRequest below captures this value, so templates that call
        // req.getContextPath() receive the resolved path.
        final String contextPath = resolveContextPath(_baseURL, _request, velocityRequestContext);
        MapBuilder<String, Object> mapBuilder = MapBuilder.<String, Object>newBuilder()
                .add("textutils", new TextUtils())
                .add("requestContext", velocityRequestContext)
                .add("baseurl", velocityRequestContext.getCanonicalBaseUrl())
                .add("i18n", i18n)
                .add("indexing",applicationProperties.getOption(APKeys.JIRA_OPTION_INDEXING))
                .add("loggedin", worker != null)
                .add("req", new EmptyRequest() {public String getContextPath() {return contextPath; }} )
                .add("remoteUser", worker)
                .add("outlookDate", ManagerFactory.getOutlookDateManager().getOutlookDate(i18n.getLocale()))
                .add("EMPTY_LIST", Collections.EMPTY_LIST )
                .add("jiraVersion", getJIRAVersionHelper())
                .add("worklogHistory", worklogHistory )
                .add("longWorklogHistory",  new Long(worklogHistory))
                .add("lowTimeAction", _lowTimeAction)
                .add("highTimeAction", _highTimeAction)
                .add("isTimeTrackingActivated", FastWorklogHelper.isTimeTrackingActivated() )
                .add("timesheetService", getTimesheetProxyService().getTimesheetService())
                .add("worklogHelper",getWorklogHelper())
                .add("logger", log)
                .add("extendedConstantsManager",getExtendedConstantsManager())
                .add("worklogService", getWorklogService())
                .add("portletConfigUID", new Long(_gadgetId))
                .add("webResourceManager", ComponentManager.getInstance().getWebResourceManager())
                .addAll(WebResourceHelper.getWebResourceParameters())
                //add form params for redisplay
                .add("retentionMode", _retentionMode);


       // Worklog retention mode works on sorted worked worklogs, otherwise the saved filter gives the issues
        if("onWorklog".equals(_retentionMode))
        {
            // ascendingSort defaults to true when no direction is sent. Otherwise Boolean.valueOf
            // makes only "true", in any case, ascending.
            mapBuilder
                .add("retentionTime", retentionTime)
                .add("longRetentionTime", new Long(retentionTime))
                .add("sortBy", _sortBy)
                .add("ascendingSort", (_sortDirection == null || "".equals(_sortDirection)) ? Boolean.TRUE : Boolean.valueOf(_sortDirection));

            // The helper receives a snapshot of everything added so far, and the entries it
            // returns are merged back into the same builder.
            mapBuilder.addAll(fwh.getWorkedWorklogsParams(mapBuilder.toMap(), worker));
        }
        else
        {

            // These calls repeat the checks that already passed above, so numberToShow lies
            // between 1 and the row cap and the errors collection stays empty.
            int numberToShow = validateNumberToShow(NUM_FIELD, _numberToShow, errors);
            // The pager limits the search to numberToShow issues.
            final PagerFilter pagerFilter = new PagerFilter(numberToShow);

            // Validation above already rejected a blank or unknown filter id, so a request is
            // found here before getName is called.
            SearchRequest searchRequest = getSearchRequestAndValidate(_filterId, errors);
            searchName = searchRequest.getName();

            try
            {
                // The search runs as the current user. A SearchException is rethrown unchecked, so
                // the request fails instead of rendering a partial page.
                final SearchResults results = searchProvider.search(searchRequest.getQuery(), worker, pagerFilter);
                // displayedIssueCount comes from results.getEnd() and totalNumIssues from
                // results.getTotal(), so the template can show how many of the total are listed.
                mapBuilder
                    .add("searchName", searchName)
                    .add("searchTypeName", i18n.getText("portlet.savedfilter.issues"))
                    .add("issues", results.getIssues())
                    .add("searchRequest", searchRequest)
                    .add("displayedIssueCount", new Integer(results.getEnd()))
                    .add("totalNumIssues", new Integer(results.getTotal()))
                    .add("linkToSearch", getLinkToSearch(searchRequest));
            }
            catch (SearchException e)
            {
                throw new RuntimeException(e);
            }

            // In filter mode the helper receives the search results already in the map, and the
            // entries it returns are merged back as in the worklog mode.
            mapBuilder.addAll(fwh.getOnlyWorkedWorklogsParams(mapBuilder.toMap(), worker));
        }

        Map params = mapBuilder.toMap();

        // The finished map is rendered in a single pass into the HTML fragment that the gadget
        // displays.
        String html =  getLogWorkWebComponent().getViewHtml(params);
        WorkedIssues wi = new WorkedIssues(html, searchName);
        return Response.ok(wi).build();
    }
    
    


    // JSON body of the generate endpoint, with two fields: the rendered HTML and the saved
    // filter's name. The private no-argument constructor lets JAXB create instances.
    @XmlRootElement
    public static class WorkedIssues
    {
        @XmlElement private String html;
        @XmlElement private String filterName;


        private WorkedIssues()
        {
        }

        public WorkedIssues(String _html, String _filterName)
        {
            this.html = _html;
            this.filterName = _filterName;
                        
        }

    }

}
