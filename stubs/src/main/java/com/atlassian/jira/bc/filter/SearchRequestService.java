// Stand-in for JIRA's SearchRequestService (see README): the saved filters of the data file.
package com.atlassian.jira.bc.filter;

import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.issue.search.SearchRequest;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SearchRequestService
{
    private final Map<Long, SearchRequest> filters = new HashMap<Long, SearchRequest>();

    public SearchRequestService(Collection<SearchRequest> _filters)
    {
        for (SearchRequest filter : _filters)
        {
            filters.put(filter.getId(), filter);
        }
    }

    // A filter the context's user may not see is returned as null, like an unknown one.
    public SearchRequest getFilter(JiraServiceContextImpl _context, Long _filterId)
    {
        SearchRequest filter = filters.get(_filterId);
        return filter != null && filter.isVisibleTo(_context.getUser()) ? filter : null;
    }
}
