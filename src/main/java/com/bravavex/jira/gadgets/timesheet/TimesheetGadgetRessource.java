/*
 * Serves the timesheet gadget over REST under /timesheet, answering in JSON. Requests carry a
 * caller rule, "asOwner" or "asApprover", which picks between the owner's timesheets and those
 * awaiting approval. Parameters are checked first, and the returned list is empty when they are
 * valid. The timesheets are then fetched through TimesheetProxyService and rendered to HTML by the
 * approvable timesheet web component, wrapped in TimesheetReturn. A POST runs a workflow
 * transition on a timesheet issue, adding a wiki-markup comment that links the chosen worklogs.
 * Some collaborators come in through the constructor; the rest are looked up from ComponentManager
 * on first getter call and cached in fields.
 */
package com.bravavex.jira.gadgets.timesheet;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.ComponentManager;
import com.atlassian.jira.ManagerFactory;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.bc.issue.worklog.ExtendedWorklogService;
import com.atlassian.jira.config.ExtendedConstantsManager;
import com.atlassian.jira.config.properties.APKeys;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.IssueUtilsBean;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.layout.column.ColumnLayoutItemImpl;
import com.atlassian.jira.issue.fields.layout.column.EditableUserColumnLayoutImpl;
import com.atlassian.jira.issue.search.SearchProvider;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.worklog.Worklog;
import com.atlassian.jira.issue.worklog.WorklogManager;
import com.atlassian.jira.plugin.webfragment.SimpleLinkManager;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.rest.v1.model.errors.ValidationError;
import com.atlassian.jira.rest.v1.util.CacheControl;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.servlet.EmptyRequest;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraUtils;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jira.util.collect.CollectionBuilder;
import com.atlassian.jira.util.collect.MapBuilder;
import com.atlassian.jira.util.velocity.DefaultVelocityRequestContextFactory;
import com.atlassian.jira.util.velocity.VelocityRequestContext;
import com.atlassian.jira.web.component.ApprovableTimesheetWebComponent;
import com.atlassian.jira.web.component.IRenderedWebComponent;
import com.atlassian.jira.web.component.TimesheetWebComponent;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.jira.workflow.WorkflowTransitionUtil;
import com.atlassian.jira.workflow.WorkflowTransitionUtilAddOnImpl;
import com.atlassian.minyaa.jira.util.JIRAVersionHelper;
import com.atlassian.minyaa.timesheet.TimesheetProxyService;
import com.atlassian.minyaa.util.RelativeDatetools;
import com.atlassian.plugin.web.WebResourceHelper;
import com.bravavex.jira.gadgets.AbstractResource;
import com.bravavex.jira.gadgets.issues.IssueActionsAndOrOperationsResource;
import com.bravavex.jira.gadgets.issues.TimesheetActionsAwareWorklogResource;
import com.opensymphony.util.TextUtils;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@Path("/timesheet")
@Produces({ MediaType.APPLICATION_JSON })
public class TimesheetGadgetRessource extends AbstractResource
{
    private final static int DEFAULT_MAX_ROWS = 50;

    // Name of the base URL parameter; getTransitionParameters also reads this key straight from
    // the raw request parameter map and takes its first value.
    protected static final String BASE_URL = "baseURL";

    protected static final String GADGET_ID = "gadgetId";

    // Both this name and the bracketed one below are read by performAction and concatenated, so
    // worklog ids may arrive under either spelling.
    protected static final String WORKLOG_IDS = "worklogIds";

    protected static final String WORKLOG_IDS_ARRAY = "worklogIds[]";

    // Accepted values are exactly "asOwner" and "asApprover", compared case-sensitively. The same
    // key also names the rule in the template model.
    protected static final String TIMESHEET_CALLER_RULE = "timesheetCallerRule";

    protected static final String TIME_FORMAT = "timeFormat";

    protected static final String START_DATE = "startDate";

    protected static final String END_DATE = "endDate";

    protected static final String SHOW_VALIDATED = "showValidated";

    protected static final String SHOW_ONLY_TOVALIDATE = "showOnlyToValidate";

    // Passed unchanged to the proxy service to pick a timesheet by position.
    protected static final String TIMESHEET_IDX = "timesheetIdx";

    private static final Logger log = Logger.getLogger(TimesheetGadgetRessource.class);

    // Despite the name, performAction and getActionsResource parse this path value as an issue id.
    protected static final String TIMESHEET_ID = "timesheetId";

    protected static final String ACTION_ID = "actionId";

    protected static final String RETENTION_MODE = "retentionMode";

    // Field key attached to every error raised while resolving a saved filter.
    protected static final String FILTER_ID = "filterId";

    final static String NUM_FIELD = "num";

    protected static final String TIMESHEET_START_DATE = "timsheetStartDate";

    public static final String GADGET_URI_PREFIX = "/rest/gadgets/1.0/g/jira.plugin.bravavex.time.gadget:TimesheetGadget/gadgets/TimesheetGadget.xml";

    public static final String GADGET_URI_SUFFIX = "/rest/gadgets/1.0/g/jira.plugin.bravavex.time.gadget:TimesheetGadget/gadgets/TimesheetGadget.xml";

    protected final JiraAuthenticationContext authenticationContext;

    protected final ProjectManager projectManager;

    protected final PermissionManager permissionManager;

    protected final ApplicationProperties applicationProperties;

    protected final SearchRequestService searchRequestService;

    protected final SearchService searchService;

    protected final SearchProvider searchProvider;

    protected final IssueManager issueManager;

    protected final FieldManager fieldManager;

    protected final CustomFieldManager customFieldManager;

    protected final WorklogManager worklogManager;

    // This field and the ones below without final start null and are filled by their getters on
    // first use, then reused for later calls.
    protected IRenderedWebComponent timesheetWebComponent;

    protected IRenderedWebComponent approvableTimesheetWebComponent;

    protected TimesheetProxyService timesheetProxyService;

    protected ExtendedConstantsManager extendedConstantsManager;

    protected ExtendedWorklogService worklogService;

    private JIRAVersionHelper jiraVersionHelper;

    private I18nHelper.BeanFactory i18nBeanFactory;

    private WorkflowManager workflowManager;

    private SimpleLinkManager simpleLinkManager;

    // Resolved once in the constructor, unlike the lazily looked-up components. performAction uses
    // it to check that an action id applies to the issue.
    private final IssueUtilsBean issueUtils;

    public TimesheetGadgetRessource(final ProjectManager _projectManager, final PermissionManager _permissionManager,
            final ApplicationProperties _applicationProperties, final SearchRequestService _searchRequestService,
            final SearchService _searchService, final SearchProvider _searchProvider,
            final JiraAuthenticationContext _authenticationContext, final IssueManager _issueManager,
            final FieldManager _fieldManager, final CustomFieldManager _customFieldManager,
            final I18nHelper.BeanFactory i18nBeanFactory, final WorkflowManager workflowManager,
            final SimpleLinkManager simpleLinkManager, final WorklogManager _worklogManager)
    {
        this.authenticationContext = _authenticationContext;
        this.projectManager = _projectManager;
        this.permissionManager = _permissionManager;
        this.applicationProperties = _applicationProperties;
        this.issueManager = _issueManager;

        this.searchRequestService = _searchRequestService;
        this.searchService = _searchService;
        this.searchProvider = _searchProvider;

        this.fieldManager = _fieldManager;
        this.customFieldManager = _customFieldManager;
        this.i18nBeanFactory = i18nBeanFactory;
        this.workflowManager = workflowManager;
        this.simpleLinkManager = simpleLinkManager;
        this.worklogManager = _worklogManager;
        issueUtils = ComponentManager.getComponentInstanceOfType(IssueUtilsBean.class);
    }

    // Each of these getters looks the component up in ComponentManager only while its field is
    // still null, then returns the cached instance.
    public JIRAVersionHelper getJIRAVersionHelper()
    {
        if (jiraVersionHelper == null)
        {
            jiraVersionHelper = ComponentManager.getComponentInstanceOfType(JIRAVersionHelper.class);
        }
        return jiraVersionHelper;
    }

    public ExtendedWorklogService getWorklogService()
    {
        if (worklogService == null)
        {
            worklogService = ComponentManager.getComponentInstanceOfType(ExtendedWorklogService.class);
        }
        return worklogService;
    }

    public ExtendedConstantsManager getExtendedConstantsManager()
    {
        if (extendedConstantsManager == null)
        {
            extendedConstantsManager = ComponentManager.getComponentInstanceOfType(ExtendedConstantsManager.class);
        }
        return extendedConstantsManager;
    }

    public TimesheetProxyService getTimesheetProxyService()
    {
        if (timesheetProxyService == null)
        {
            timesheetProxyService = ComponentManager.getComponentInstanceOfType(TimesheetProxyService.class);
        }
        return timesheetProxyService;
    }

    public IRenderedWebComponent getApprovableTimesheetWebComponent()
    {
        if (approvableTimesheetWebComponent == null)
        {
            approvableTimesheetWebComponent = ComponentManager
                    .getComponentInstanceOfType(ApprovableTimesheetWebComponent.class);
        }
        return approvableTimesheetWebComponent;
    }

    public IRenderedWebComponent getTimesheetWebComponent()
    {
        if (timesheetWebComponent == null)
        {
            timesheetWebComponent = (IRenderedWebComponent) ComponentManager.getComponentInstanceOfType(TimesheetWebComponent.class);
        }
        return timesheetWebComponent;
    }

    // Accepts a filter id with or without the prefix. With prefix "filter-", both "filter-10010"
    // and "10010" give 10010L. Anything non-numeric after stripping throws NumberFormatException,
    // and a null id fails on startsWith, so callers check for blank first.
    Long stripFilterPrefix(String filterId, String prefix)
    {
        if (filterId.startsWith(prefix))
        {
            return Long.valueOf(filterId.substring(prefix.length()));
        }
        return Long.valueOf(filterId);
    }

    // GET /timesheet/caller/validate: runs the same checks as generate without rendering anything.
    // The whole error list, possibly empty, goes to createValidationResponse.
    @GET
    @Path("caller/validate")
    public Response validateOwnerParams(@QueryParam(value = TIMESHEET_CALLER_RULE) String _timesheetCallerRule,
            @QueryParam(value = TIME_FORMAT) String _timeFormat, @QueryParam(value = START_DATE) String _startDate,
            @QueryParam(value = END_DATE) String _endDate)
    {
        Collection<ValidationError> errors = validateParams(_timesheetCallerRule, _timeFormat, _startDate, _endDate);
        return createValidationResponse(errors);
    }

    // Collects every problem rather than stopping at the first. Example: rule "asViewer", format
    // "h", blank start and a valid end give two errors, invalid rule and start not null. The null
    // test must come before isAsOwner, which would throw on null. The time format is only checked
    // for presence, not content.
    protected Collection validateParams(String _timesheetCallerRule, String _timeFormat, String _startDate, String _endDate)
    {
        Collection<ValidationError> errors = new ArrayList<ValidationError>();
        if (_timesheetCallerRule == null)
        {
            errors.add(new ValidationError(TIMESHEET_CALLER_RULE, "timesheet.ui.error.rule.needed"));
        }
        else if (!isAsOwner(_timesheetCallerRule) && !isAsApprover(_timesheetCallerRule))
        {
            errors.add(new ValidationError(TIMESHEET_CALLER_RULE, "timesheet.ui.error.invalid.rule"));
        }
        if (_timeFormat == null)
        {
            errors.add(new ValidationError(TIME_FORMAT, "timesheet.ui.error.not.null"));
        }
        validateRelativeDate(_startDate, START_DATE, errors);
        validateRelativeDate(_endDate, END_DATE, errors);
        return errors;
    }

    // Blank covers null, empty and whitespace-only text and reports a missing value. Anything else
    // must pass the RelativeDatetools syntax check.
    protected void validateRelativeDate(String _relativeDate, String _fieldKey, Collection<ValidationError> errors)
    {
        if (StringUtils.isBlank(_relativeDate))
        {
            errors.add(new ValidationError(_fieldKey, "timesheet.ui.error.not.null"));
        }
        else if (!RelativeDatetools.isValidRelativeDate(_relativeDate))
        {
            errors.add(new ValidationError(_fieldKey, "timesheet.ui.error.invalid.relative.date"));
        }
    }

    // Resolves a saved filter as the current user. A blank id or an unknown filter gives null plus
    // one error. A found filter whose query fails validation is still returned, along with one
    // error per validation message.
    private SearchRequest getSearchRequestAndValidate(final String filterId, final Collection<ValidationError> errors)
    {
        final User user = authenticationContext.getUser();

        SearchRequest searchRequest = null;

        final JiraServiceContextImpl serviceContext = new JiraServiceContextImpl(user);

        if (StringUtils.isBlank(filterId))
        {
            errors.add(new ValidationError(FILTER_ID, "gadget.common.no.filter.id"));
        }
        else
        {
            // The gadget may send ids as "filter-<n>", so the prefix is removed before lookup.
            searchRequest = searchRequestService.getFilter(serviceContext, stripFilterPrefix(filterId, "filter-"));
            if (searchRequest == null)
            {
                errors.add(new ValidationError(FILTER_ID, "gadget.common.invalid.filter.id", filterId));
            }
            else
            {
                final MessageSet messageSet = searchService.validateQuery(user, searchRequest.getQuery());
                if (messageSet.hasAnyErrors())
                {
                    for (final String errorMessage : messageSet.getErrorMessages())
                    {
                        errors.add(new ValidationError(FILTER_ID, "gadget.common.invalid.filter.validationfailed",
                                CollectionBuilder.newBuilder(filterId, errorMessage).asList()));
                    }
                }
            }
        }
        return searchRequest;
    }

    // GET /timesheet/caller/generate: validates, then delegates to generateForRule. Once
    // validation passes, the rule can only be one of the two accepted values, so the second branch
    // is always taken.
    @GET
    @Path("caller/generate")
    public Response generate(@Context HttpServletRequest _request, @QueryParam(value = BASE_URL) String _baseURL,
            @QueryParam(value = TIMESHEET_CALLER_RULE) String _timesheetCallerRule, @QueryParam(value = TIME_FORMAT) String _timeFormat,
            @QueryParam(value = START_DATE) String _startDate, @QueryParam(value = END_DATE) String _endDate,
            @QueryParam(value = SHOW_VALIDATED) String _showValidated, @QueryParam(value = SHOW_ONLY_TOVALIDATE) Boolean _showOnlyToValidate,
            @QueryParam(value = GADGET_ID) String _gadgetId)
    {
        Collection<ValidationError> errors = validateParams(_timesheetCallerRule, _timeFormat, _startDate, _endDate);
        Response res = null;

        if (!errors.isEmpty())
        {
            res = createErrorResponse(errors);
        }
        else if (isAsOwner(_timesheetCallerRule) || isAsApprover(_timesheetCallerRule))
        {
            res = generateForRule(_request, _timesheetCallerRule, _timeFormat, _startDate, _endDate, _baseURL, _showValidated, _showOnlyToValidate,
                    _gadgetId);
        }
        return res;
    }

    // Returns the aggregated timesheet JSON string from the proxy service, marked no-cache. Any
    // rule other than "asApprover" is passed on as a non-approver request. Failures are printed
    // and rethrown wrapped in RuntimeException.
    @GET
    @Path("timesheet/{timesheetCallerRule}")
    public Response timesheetByIdx(@Context HttpServletRequest _request, @PathParam(value = TIMESHEET_CALLER_RULE) String _timesheetCallerRule,
            @QueryParam(value = TIME_FORMAT) String _timeFormat, @QueryParam(value = BASE_URL) String _baseURL,
            @QueryParam(value = GADGET_ID) String _gadgetId, @QueryParam(value = TIMESHEET_IDX) String _timesheetIdx)
    {
        String json = "";
        try
        {
            json = getTimesheetProxyService().getAgregatedTimesheetByIdx(_request, _timesheetIdx, _timeFormat, isAsApprover(_timesheetCallerRule));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return Response.ok(json).cacheControl(CacheControl.NO_CACHE).build();
    }

    // Same as timesheetByIdx, but also passes the timesheet id from the path to the proxy service.
    @GET
    @Path("{timesheetId}/timesheet/{timesheetCallerRule}")
    public Response timesheetById(@Context HttpServletRequest _request, @PathParam(value = TIMESHEET_ID) String _timesheetId,
            @PathParam(value = TIMESHEET_CALLER_RULE) String _timesheetCallerRule, @QueryParam(value = TIME_FORMAT) String _timeFormat,
            @QueryParam(value = BASE_URL) String _baseURL, @QueryParam(value = GADGET_ID) String _gadgetId,
            @QueryParam(value = SHOW_VALIDATED) String _showValidated, @QueryParam(value = TIMESHEET_IDX) String _timesheetIdx)
    {
        String json = "";
        try
        {
            json = getTimesheetProxyService()
                    .getAgregatedTimesheetById(_request, _timesheetId, _timesheetIdx, _timeFormat, isAsApprover(_timesheetCallerRule));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return Response.ok(json).cacheControl(CacheControl.NO_CACHE).build();
    }

    // Renders the timesheet list HTML for the caller rule. The rule is not validated here: any
    // value other than "asOwner" takes the approver path. A null rule throws inside the try and
    // surfaces as a RuntimeException.
    @GET
    @Path("{timesheetCallerRule}/generate")
    public Response generateForRule(@Context HttpServletRequest _request, @PathParam(value = TIMESHEET_CALLER_RULE) String _timesheetCallerRule,
            @QueryParam(value = TIME_FORMAT) String _timeFormat, @QueryParam(value = START_DATE) String _startDate,
            @QueryParam(value = END_DATE) String _endDate, @QueryParam(value = BASE_URL) String _baseURL,
            @QueryParam(value = SHOW_VALIDATED) String _showValidated, @QueryParam(value = SHOW_ONLY_TOVALIDATE) Boolean _showOnlyToValidate,
            @QueryParam(value = GADGET_ID) String _gadgetId)
    {
        final I18nHelper i18n = authenticationContext.getI18nHelper();
        final VelocityRequestContext velocityRequestContext = new DefaultVelocityRequestContextFactory(applicationProperties)
                .getJiraVelocityRequestContext();
        final User worker = authenticationContext.getUser();
        String html = null;
        try
        {
            Collection timesheets = null;
            boolean isAsOwner = isAsOwner(_timesheetCallerRule);
            // A missing or empty value defaults to true. Otherwise Boolean.valueOf applies, so
            // only "true" in any case gives true; "yes" gives false.
            boolean showValidated = (_showValidated == null || "".equals(_showValidated)) ? Boolean.TRUE : Boolean.valueOf(_showValidated);
            if (isAsOwner)
            {
                timesheets = getTimesheetProxyService().getOwnedTimesheets(_request, _startDate, _endDate, showValidated);
            }
            else
            {
                timesheets = getTimesheetProxyService().getTimesheetsToApprove(_request, _startDate, _endDate, showValidated, _showOnlyToValidate);
            }
            // Template model. "req" is an EmptyRequest whose context path is the gadget's base
            // URL, so paths the template builds from it point at that base. "componentUID" parses
            // the gadget id, so a missing or non-numeric id fails here. Web resource parameters
            // are merged in last.
            MapBuilder<String, Object> mapBuilder = MapBuilder.<String, Object>newBuilder().add("textutils", new TextUtils()).add("requestContext",
                    velocityRequestContext).add("baseurl", velocityRequestContext.getCanonicalBaseUrl()).add("i18n", i18n)
                    .add("indexing", applicationProperties.getOption(APKeys.JIRA_OPTION_INDEXING)).add("loggedin", worker != null).add("req",
                            new EmptyRequest()
                            {
                                public String getContextPath()
                                {
                                    return _baseURL;
                                }
                            }).add("remoteUser", worker).add("outlookDate", ManagerFactory.getOutlookDateManager().getOutlookDate(i18n.getLocale()))
                    .add("EMPTY_LIST", Collections.EMPTY_LIST).add("emptyMap", Collections.EMPTY_MAP).add("jiraVersion", getJIRAVersionHelper())
                    .add("columnLayoutItems", getColumnLayoutItems(_timesheetCallerRule)).add(TIMESHEET_CALLER_RULE, _timesheetCallerRule)
                    .add("isAsOwner", isAsOwner).add("timesheets", timesheets).add("timesheetsCount", timesheets.size()).add("logger", log)
                    .add("componentUID", new Long(_gadgetId)).add("webResourceManager", ComponentManager.getInstance().getWebResourceManager())
                    .addAll(WebResourceHelper.getWebResourceParameters());
            @SuppressWarnings("unchecked")
            final Map params = mapBuilder.toMap();
            // Always renders with the approvable component, for owners too; the template tells the
            // views apart through "isAsOwner" and the caller rule.
            html = getApprovableTimesheetWebComponent().getViewHtml(params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Wrapped so the JSON body is an object with a single html property.
        TimesheetReturn response = new TimesheetReturn(html);
        return Response.ok(response).build();
    }

    // POST /timesheet/{id}/action/{actionId}: runs workflow action actionId on the issue. On
    // success it returns an empty html payload. If validation or progress fails, it returns the
    // collected errors. If the action is not valid for the issue, it returns a single
    // invalid-action error.
    @POST
    @Path("{timesheetId}/action/{actionId}")
    public Response performAction(@Context HttpServletRequest _request, @PathParam(value = TIMESHEET_ID) String _issueId,
            @PathParam(value = ACTION_ID) String _actionId, @QueryParam(value = BASE_URL) String _baseURL,
            @QueryParam(value = GADGET_ID) String _gadgetId)
    {
        boolean transitionPerformed = false;

        Collection<ValidationError> validationErrors = new ArrayList<ValidationError>();
        ErrorCollection errorCollection = new SimpleErrorCollection();
        // Ids from both parameter spellings are appended in order, so an id sent under both names
        // appears twice.
        List worklogIds = new ArrayList();
        final Map requestParams = _request.getParameterMap();
        worklogIds.addAll(getListOfLong(requestParams, WORKLOG_IDS));
        worklogIds.addAll(getListOfLong(requestParams, WORKLOG_IDS_ARRAY));

        // Parsed outside any try: a non-numeric issue or action id throws NumberFormatException
        // straight out of the method.
        Long issueId = new Long(_issueId);
        int actionId = Integer.valueOf(_actionId).intValue();
        MutableIssue mIssue = issueManager.getIssueObject(issueId);
        if (issueUtils.isValidAction(mIssue, actionId))
        {
            // Issue and action must be set before getActionDescriptor is read on the next call, so
            // keep these setters in this order.
            WorkflowTransitionUtil workflowTransitionUtil = (WorkflowTransitionUtil) JiraUtils.loadComponent(WorkflowTransitionUtilAddOnImpl.class);

            workflowTransitionUtil.setIssue(mIssue);
            workflowTransitionUtil.setAction(actionId);
            workflowTransitionUtil.setParams(getTransitionParameters(mIssue, workflowTransitionUtil.getActionDescriptor(), worklogIds, _request
                    .getParameterMap()));
            // Hands the parsed worklog ids to the transition as extra input alongside the form
            // parameters.
            workflowTransitionUtil.addAdditionalInput(WORKLOG_IDS, worklogIds);

            // Have to carry out validation first
            errorCollection.addErrorCollection(workflowTransitionUtil.validate());
            // progress runs only when validate reported nothing, so a failed validation never
            // moves the issue.
            if (!errorCollection.hasAnyErrors())
            {
                errorCollection.addErrorCollection(workflowTransitionUtil.progress());
                if (!errorCollection.hasAnyErrors())
                {
                    transitionPerformed = true;
                }
            }

            // Reached with errors from either validate or progress. Both kinds end in the same
            // validation response.
            if (errorCollection.hasAnyErrors())
            {
                log.error(errorCollection.toString());
                // Field errors become ValidationError(field, message); general error messages
                // follow with a null field.
                Collection errors = new ArrayList(errorCollection.getErrors().entrySet());
                CollectionUtils.transform(errors, new Transformer()
                {
                    public Object transform(Object _entry)
                    {
                        Map.Entry entry = (Map.Entry) _entry;
                        return new ValidationError((String) entry.getKey(), (String) entry.getValue());
                    }
                });
                validationErrors.addAll(errors);
                for (final Iterator errorMessageIterator = errorCollection.getErrorMessages().iterator(); errorMessageIterator.hasNext();)
                {
                    final String errorMessage = (String) errorMessageIterator.next();
                    validationErrors.add(new ValidationError(null, errorMessage));
                }

                return createValidationResponse(validationErrors);
            }
        }
        // Only reached with transitionPerformed false when isValidAction rejected the action,
        // because the error path above has already returned.
        if (!transitionPerformed)
        {
            validationErrors.add(new ValidationError(ACTION_ID, "timesheet.ui.error.invalid.action", _actionId));
            return createValidationResponse(validationErrors);
        }
        return Response.ok(new TimesheetReturn("")).build();
    }

    // Servlet parameter maps hold String[] values; each entry is parsed to Long. Example:
    // {"12","15"} gives [12L, 15L], and an absent key gives an empty list. A non-numeric entry
    // throws NumberFormatException.
    private List getListOfLong(final Map _requestParams, final String _paramKey)
    {
        final List values = new ArrayList();

        if (_requestParams.containsKey(_paramKey))
        {
            String[] arrayOfValues = (String[]) _requestParams.get(_paramKey);
            for (int i = 0; i < arrayOfValues.length; i++)
            {
                values.add(Long.valueOf(arrayOfValues[i]));
            }
        }
        return values;
    }

    // Starts from a copy of the raw request parameters, replaces "comment" with a generated
    // wiki-markup message, then overlays transition meta attributes. Because the overlay comes
    // last, a meta attribute "auto.transition.comment" would replace the generated comment.
    private Map getTransitionParameters(final MutableIssue _issue, final ActionDescriptor _actionDescriptor, final List _worklogIds, Map _params)
    {
        final Map params = new HashMap();
        params.putAll(_params);

        StringBuffer worklogLinks = new StringBuffer();
        // The request must carry baseURL; without it this line throws before any link is built.
        final String baseUrl = ((String[]) _params.get(BASE_URL))[0];
        final String[] commentValues = (String[]) _params.get("comment");
        final String comment = (commentValues != null && commentValues.length > 0) ? commentValues[0] : null;

        // {0} is the issue key and {1} the worklog id, used three times. For issue TS-4 and
        // worklog 77 it yields a link labelled 77 to TS-4's page focused on worklog 77.
        String worklogLinkTpl = "[{1}|" + baseUrl + "/browse/{0}?"
                + "focusedWorklogId={1}&page=jira.plugin.bravavex.time%3Aextended-worklog-panel#worklog_details_{1}]";

        for (final Iterator iterator = _worklogIds.iterator(); iterator.hasNext();)
        {
            final Long worklogId = (Long) iterator.next();
            Worklog worklog = worklogManager.getById(worklogId);
            // The id is passed as a String so MessageFormat prints it verbatim; a Long would be
            // locale-formatted, e.g. 1234 as "1,234". Each link is followed by a comma, including
            // the last.
            worklogLinks.append(java.text.MessageFormat.format(worklogLinkTpl, new String[] { worklog.getIssue().getKey(), worklogId.toString() }))
                    .append(",");
        }

        final String actionName = _actionDescriptor.getName();

        // Placeholders in the message are {0} worklog links, {1} user comment and {2} action name.
        // Auto-executed actions are labelled automatic, the rest user transitions.
        String msgTpl = "";
        if (_actionDescriptor.getAutoExecute())
        {
            msgTpl += "*Automatic Transition :* {2}";
        }
        else
        {
            msgTpl += "*User Transition :* {2}";
        }
        if (worklogLinks.length() > 0)
        {
            msgTpl += "\n*Concerned worklogs :* {0}";
        }
        if (comment != null && !comment.equals(""))
        {
            // Quoting the braces makes MessageFormat emit literal {quote} markers around the
            // comment instead of reading them as placeholders.
            msgTpl += "\n*User Comment :* '{'quote'}'{1} ...'{quote}'";
        }
        else
        {
            msgTpl += "\n_No user comment specified ..._";
        }

        params.put("comment", java.text.MessageFormat.format(msgTpl, new String[] { worklogLinks.toString(), comment, actionName }));

        // Each meta attribute named "auto.transition.<field>" becomes a parameter <field>. For
        // example, "auto.transition.resolution" sets "resolution".
        for (final Iterator iterator = _actionDescriptor.getMetaAttributes().keySet().iterator(); iterator.hasNext();)
        {
            final String metaAttributeKey = (String) iterator.next();
            // copy custom transition fields
            if (metaAttributeKey.startsWith("auto.transition."))
            {
                String fieldKey = metaAttributeKey.substring("auto.transition.".length());
                String fieldValue = (String) _actionDescriptor.getMetaAttributes().get(metaAttributeKey);
                params.put(fieldKey, fieldValue);
            }
        }
        return params;

    }

    // Sub-resource locator with no HTTP method annotation: requests under {id}/Actions are handled
    // by the returned resource, built for this issue id.
    @Path("{timesheetId}/Actions")
    public IssueActionsAndOrOperationsResource getActionsResource(final @PathParam(value = TIMESHEET_ID) String _issueId)
    {
        return new TimesheetActionsAwareWorklogResource(authenticationContext, issueManager, i18nBeanFactory, workflowManager, _issueId,
                simpleLinkManager, TimesheetActionsAwareWorklogResource.NO_WORKLOG_ONLY);
    }

    // Exact, case-sensitive match; throws on null, which validateParams guards against for the
    // generate and validate endpoints.
    protected boolean isAsOwner(final String _timesheetCallerRule)
    {
        return _timesheetCallerRule.equals("asOwner");
    }

    protected boolean isAsApprover(final String _timesheetCallerRule)
    {
        return _timesheetCallerRule.equals("asApprover");
    }

    // Approvers get reporter and created first, at positions 0 and 1. Both views then get summary,
    // the two timesheet date custom fields (looked up by display name) and status. That gives
    // positions 0–5 for approvers and 0–3 for owners.
    private List getColumnLayoutItems(String _timesheetCallerRule)
    {
        final User remoteUser = authenticationContext.getUser();

        int position = 0;

        List columnLayoutItems = new ArrayList();

        if (isAsApprover(_timesheetCallerRule))
        {
            columnLayoutItems.add(new ColumnLayoutItemImpl(fieldManager.getNavigableField("reporter"), position++));
            columnLayoutItems.add(new ColumnLayoutItemImpl(fieldManager.getNavigableField("created"), position++));
        }
        columnLayoutItems.add(new ColumnLayoutItemImpl(fieldManager.getNavigableField("summary"), position++));
        columnLayoutItems.add(new ColumnLayoutItemImpl(customFieldManager.getCustomFieldObjectByName("Timesheet Start Date"), position++));
        columnLayoutItems.add(new ColumnLayoutItemImpl(customFieldManager.getCustomFieldObjectByName("Timesheet End Date"), position++));
        columnLayoutItems.add(new ColumnLayoutItemImpl(fieldManager.getNavigableField("status"), position++));

        // The items are wrapped in a user column layout for the current user, and that layout's
        // item list is what the template receives.
        EditableUserColumnLayoutImpl editableColumnLayout = new EditableUserColumnLayoutImpl(columnLayoutItems, remoteUser);

        return editableColumnLayout.getColumnLayoutItems();
    }

    // Response body for rendering calls; only the html field is serialized.
    @XmlRootElement
    public static class TimesheetReturn
    {
        @XmlElement
        private String html;

        private TimesheetReturn()
        {
            // no-arg constructor required for JAXB
        }

        public TimesheetReturn(String _html)
        {
            this.html = _html;
        }
    }
}
