// Stand-in for the time-tracking plugin's WorklogHelper (see README): the worklog types, in sequence order.
package com.atlassian.jira.issue.worklog;

import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.worklogtype.WorklogType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class WorklogHelper
{
    private final IssueManager issueManager;
    private final List<WorklogType> worklogTypes;

    public WorklogHelper(IssueManager _issueManager, List<WorklogType> _worklogTypes)
    {
        this.issueManager = _issueManager;
        this.worklogTypes = new ArrayList<WorklogType>(_worklogTypes);
        worklogTypes.sort(Comparator.comparing(WorklogType::getSequence));
    }

    public Collection<WorklogType> getWorklogTypeObjects()
    {
        return worklogTypes;
    }

    // The types allowed for the issue: those restricted to no project, or to the issue's.
    public Collection<WorklogType> getWorklogTypeObjects(Long _issueId)
    {
        Object project = issueManager.getIssueObject(_issueId).getValue("project");
        List<WorklogType> allowed = new ArrayList<WorklogType>();
        for (WorklogType worklogType : worklogTypes)
        {
            if (worklogType.getProjects().isEmpty() || worklogType.getProjects().contains(project))
            {
                allowed.add(worklogType);
            }
        }
        return allowed;
    }
}
