// Stand-in for JIRA's EmptyRequest (see README): a request that knows nothing; callers override what they set.
package com.atlassian.jira.servlet;

public class EmptyRequest
{
    public String getContextPath()
    {
        return null;
    }
}
