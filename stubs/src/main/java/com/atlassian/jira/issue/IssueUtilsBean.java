// Stand-in for JIRA's IssueUtilsBean (see README): the workflow actions of the data file, each offered
// from the statuses it lists.
package com.atlassian.jira.issue;

import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class IssueUtilsBean
{
    private final Map<ActionDescriptor, Collection<String>> fromStatuses;

    public IssueUtilsBean(Map<ActionDescriptor, Collection<String>> _fromStatuses)
    {
        this.fromStatuses = _fromStatuses;
    }

    // The actions that the issue's status offers, by id.
    public Map<Integer, ActionDescriptor> loadAvailableActions(MutableIssue _issue)
    {
        Map<Integer, ActionDescriptor> actions = new LinkedHashMap<Integer, ActionDescriptor>();
        for (Map.Entry<ActionDescriptor, Collection<String>> action : fromStatuses.entrySet())
        {
            // Status alone decides here; JIRA also checks the workflow's conditions.
            if (action.getValue().contains(_issue.getValue("status")))
            {
                actions.put(action.getKey().getId(), action.getKey());
            }
        }
        return actions;
    }

    public boolean isValidAction(MutableIssue _issue, int _actionId)
    {
        return loadAvailableActions(_issue).containsKey(_actionId);
    }
}
