// Stand-in for JIRA's IssueManager (see README): the data file's issues.
package com.atlassian.jira.issue;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class over an in-memory map here; JIRA's IssueManager is an interface.
 */
public class IssueManager
{
    private final Map<Long, MutableIssue> issues = new LinkedHashMap<Long, MutableIssue>();

    public IssueManager(Collection<MutableIssue> _issues)
    {
        for (MutableIssue issue : _issues)
        {
            issues.put(issue.getId(), issue);
        }
    }

    public MutableIssue getIssueObject(Long _id)
    {
        return issues.get(_id);
    }

    public MutableIssue getIssueObject(String _key)
    {
        for (MutableIssue issue : issues.values())
        {
            if (issue.getKey().equals(_key))
            {
                return issue;
            }
        }
        return null;
    }

    public Collection<MutableIssue> getIssueObjects()
    {
        return issues.values();
    }
}
