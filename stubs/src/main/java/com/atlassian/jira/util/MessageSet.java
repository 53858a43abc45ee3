// Stand-in for JIRA's MessageSet (see README).
package com.atlassian.jira.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds errors only; JIRA's MessageSet also holds warnings.
 */
public class MessageSet
{
    private final Set<String> errorMessages = new LinkedHashSet<String>();

    public void addErrorMessage(String _message)
    {
        errorMessages.add(_message);
    }

    public boolean hasAnyErrors()
    {
        return !errorMessages.isEmpty();
    }

    public Set<String> getErrorMessages()
    {
        return errorMessages;
    }
}
