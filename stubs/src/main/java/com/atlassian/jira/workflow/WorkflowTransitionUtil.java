// Stand-in for JIRA's WorkflowTransitionUtil (see README): makes one workflow transition on an issue.
package com.atlassian.jira.workflow;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.util.ErrorCollection;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Map;

public interface WorkflowTransitionUtil
{
    void setIssue(MutableIssue _issue);

    void setAction(int _actionId);

    void setParams(Map _params);

    void addAdditionalInput(Object _key, Object _value);

    ActionDescriptor getActionDescriptor();

    ErrorCollection validate();

    ErrorCollection progress();
}
