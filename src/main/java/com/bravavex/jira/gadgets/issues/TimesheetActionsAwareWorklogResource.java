/*
 * Decides which workflow actions the parent issue-actions resource offers, using a category string
 * fixed at construction and a worklog-aware meta attribute read from each action descriptor. The
 * isAvailable override maps the category to a filter rule and delegates the per-action check to
 * isWorklogAvailable.
 */
package com.bravavex.jira.gadgets.issues;

import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.plugin.webfragment.SimpleLinkManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Map;

public class TimesheetActionsAwareWorklogResource extends IssueActionsAndOrOperationsResource
{

    /**
     * Meta attribute key looked up in an action descriptor's meta attributes; the action counts as
     * worklog aware only when the value is the text "true", in any letter case.
     */
    public static String META_ATTR_WORKLOG_AWARE = "bravavex.timesheet.worklog.aware";
    public static String WORKLOG_ONLY = "worklogOnly";
    public static String NO_WORKLOG_ONLY = "noWorklogOnly";
    public static String BOTH = "both";

    /**
     * One of BOTH, WORKLOG_ONLY or NO_WORKLOG_ONLY; it must not be null, because isAvailable calls
     * equals on it.
     */
    private String actionCategory;

    public TimesheetActionsAwareWorklogResource(
            JiraAuthenticationContext _authContext,
            IssueManager _issueManager,
            I18nHelper.BeanFactory _i18nBeanFactory,
            WorkflowManager _workflowManager,
            String _issueIdOrKey,
            SimpleLinkManager _simpleLinkManager,
            String _actionCategory)
    {
        super(_authContext, _issueManager, _i18nBeanFactory, _workflowManager, _issueIdOrKey, _simpleLinkManager
                , true, false);
        this.actionCategory = _actionCategory;
    }

    /**
     * Filters actions by their timesheet worklog awareness, according to the action category
     */
    @Override
    protected boolean isAvailable(ActionDescriptor _actionDescriptor)
    {
        // Any category other than the three constants falls through and leaves every action
        // available.
        boolean isAvailable = true;
        if(actionCategory.equals(BOTH))
        {
            isAvailable = true;
        }
        else if(actionCategory.equals(WORKLOG_ONLY))
        {
            isAvailable = isWorklogAvailable(_actionDescriptor);
        }
        else if(actionCategory.equals(NO_WORKLOG_ONLY))
        {
            isAvailable = ! isWorklogAvailable(_actionDescriptor);
        }
        return isAvailable;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any case, so a missing meta map, a missing
     * key or a value such as "yes" all give false.
     */
    protected boolean isWorklogAvailable(ActionDescriptor _actionDescriptor)
    {
        Map metaAttributes = _actionDescriptor.getMetaAttributes();
        String isAvailable = null;
        if(metaAttributes != null)
        {
            isAvailable = (String) metaAttributes.get(META_ATTR_WORKLOG_AWARE);
        }
        return Boolean.valueOf(isAvailable);
    }
}
