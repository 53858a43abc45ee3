// Stand-in for JIRA's SearchService (see README): validates the clauses of a query.
package com.atlassian.jira.bc.issue.search;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.query.Query;

import java.util.Arrays;
import java.util.List;

public class SearchService
{
    // The issue fields a query may name.
    public static final List<String> FIELDS = Arrays.asList("project", "status", "reporter", "key");

    public MessageSet validateQuery(User _searcher, Query _query)
    {
        MessageSet messages = new MessageSet();
        // Checks only field names against FIELDS; JIRA validates full JQL.
        for (String[] clause : _query.getClauses())
        {
            if (clause[1] == null)
            {
                messages.addErrorMessage("The clause '" + clause[0] + "' is not of the form field = value.");
            }
            else if (!FIELDS.contains(clause[0]))
            {
                messages.addErrorMessage("Field '" + clause[0] + "' does not exist.");
            }
        }
        return messages;
    }
}
