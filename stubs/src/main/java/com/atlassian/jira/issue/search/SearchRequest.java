// Stand-in for JIRA's SearchRequest (see README): a saved filter of the data file.
package com.atlassian.jira.issue.search;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.query.Query;

public class SearchRequest
{
    private Long id;
    private String name;
    private String owner;
    private boolean shared;
    private Query query;

    // Used when the start reads the filter from the data file.
    private SearchRequest()
    {
    }

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Query getQuery()
    {
        return query;
    }

    // Shared filters are visible to all, the others to their owner alone.
    public boolean isVisibleTo(User _user)
    {
        return shared || (_user != null && _user.getName().equals(owner));
    }
}
