// Stand-in for the time-tracking plugin's WorkflowTransitionUtilAddOnImpl (see README): validates that the
// action is available, then sets the issue's new status, keeps the comment and logs the transition.
package com.atlassian.jira.workflow;

import com.atlassian.jira.ComponentManager;
import com.atlassian.jira.issue.IssueUtilsBean;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Map;

import org.apache.log4j.Logger;

public class WorkflowTransitionUtilAddOnImpl implements WorkflowTransitionUtil
{
    private static final Logger log = Logger.getLogger(WorkflowTransitionUtilAddOnImpl.class);

    private final IssueUtilsBean issueUtils = ComponentManager.getComponentInstanceOfType(IssueUtilsBean.class);
    private MutableIssue issue;
    private int actionId;
    private Map params;

    public void setIssue(MutableIssue _issue)
    {
        this.issue = _issue;
    }

    public void setAction(int _actionId)
    {
        this.actionId = _actionId;
    }

    // The "comment" parameter is kept on the issue.
    public void setParams(Map _params)
    {
        this.params = _params;
    }

    // The stand-in runs no workflow functions, so it has no use for additional inputs.
    public void addAdditionalInput(Object _key, Object _value)
    {
    }

    // Null when the issue's status does not offer the action.
    public ActionDescriptor getActionDescriptor()
    {
        return issueUtils.loadAvailableActions(issue).get(actionId);
    }

    public ErrorCollection validate()
    {
        ErrorCollection errors = new SimpleErrorCollection();
        if (getActionDescriptor() == null)
        {
            errors.addErrorMessage("The action " + actionId + " is not available for " + issue.getKey() + ".");
        }
        return errors;
    }

    public ErrorCollection progress()
    {
        ErrorCollection errors = validate();
        if (!errors.hasAnyErrors())
        {
            Object oldStatus = issue.getValue("status");
            String newStatus = getActionDescriptor().getUnconditionalResult().getStatus();
            issue.setValue("status", newStatus);
            issue.setValue("comment", params.get("comment"));
            log.info(issue.getKey() + ": " + oldStatus + " -> " + newStatus + ", comment: " + params.get("comment"));
        }
        return errors;
    }
}
