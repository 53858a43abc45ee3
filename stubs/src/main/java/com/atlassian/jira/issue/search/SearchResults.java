// Stand-in for JIRA's SearchResults (see README): one page of found issues, from the first, and the total.
package com.atlassian.jira.issue.search;

import com.atlassian.jira.issue.MutableIssue;

import java.util.List;

public class SearchResults
{
    private final List<MutableIssue> issues;
    private final int total;

    public SearchResults(List<MutableIssue> _issues, int _total)
    {
        this.issues = _issues;
        this.total = _total;
    }

    public List<MutableIssue> getIssues()
    {
        return issues;
    }

    public int getEnd()
    {
        return issues.size();
    }

    public int getTotal()
    {
        return total;
    }
}
