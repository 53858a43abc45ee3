// Stand-in for JIRA's SearchException (see README).
package com.atlassian.jira.issue.search;

public class SearchException extends Exception
{
    public SearchException(String _message)
    {
        super(_message);
    }
}
