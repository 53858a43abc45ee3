// Stand-in for JIRA's SearchProvider (see README): runs a query over the data file's issues.
package com.atlassian.jira.issue.search;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;

import java.util.ArrayList;
import java.util.List;

public class SearchProvider
{
    private final IssueManager issueManager;

    public SearchProvider(IssueManager _issueManager)
    {
        this.issueManager = _issueManager;
    }

    // The issues whose every clause's field holds the clause's value, at most the pager's number of them.
    public SearchResults search(Query _query, User _searcher, PagerFilter _pager) throws SearchException
    {
        List<MutableIssue> found = new ArrayList<MutableIssue>();
        for (MutableIssue issue : issueManager.getIssueObjects())
        {
            boolean matches = true;
            // Only equality clauses joined by and match here; JQL has many more operators.
            for (String[] clause : _query.getClauses())
            {
                if (clause[1] == null)
                {
                    throw new SearchException("The clause '" + clause[0] + "' is not of the form field = value.");
                }
                matches &= clause[1].equals(String.valueOf(issue.getValue(clause[0])));
            }
            if (matches)
            {
                found.add(issue);
            }
        }
        return new SearchResults(found.subList(0, Math.min(_pager.getMax(), found.size())), found.size());
    }
}
