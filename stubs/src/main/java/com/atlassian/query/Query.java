// Stand-in for JIRA's Query (see README): "field = value" clauses joined by AND.
package com.atlassian.query;

import java.util.ArrayList;
import java.util.List;

public class Query
{
    private final List<String[]> clauses = new ArrayList<String[]>();

    // Each clause is kept as {field, value}; one with no "=" as {clause, null}.
    public Query(String _queryString)
    {
        for (String clause : _queryString.trim().split("(?i)\\s+AND\\s+"))
        {
            String[] fieldAndValue = clause.split("=", 2);
            clauses.add(fieldAndValue.length == 2
                    ? new String[] { fieldAndValue[0].trim(), fieldAndValue[1].trim() }
                    : new String[] { clause.trim(), null });
        }
    }

    public List<String[]> getClauses()
    {
        return clauses;
    }
}
