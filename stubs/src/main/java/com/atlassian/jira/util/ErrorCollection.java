// Stand-in for JIRA's ErrorCollection (see README): errors by field, and messages.
package com.atlassian.jira.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class here that SimpleErrorCollection extends; in JIRA, ErrorCollection is an interface that
 * SimpleErrorCollection implements.
 */
public class ErrorCollection
{
    private final Map<String, String> errors = new LinkedHashMap<String, String>();
    private final List<String> errorMessages = new ArrayList<String>();

    public void addErrorMessage(String _message)
    {
        errorMessages.add(_message);
    }

    public void addErrorCollection(ErrorCollection _errors)
    {
        errors.putAll(_errors.errors);
        errorMessages.addAll(_errors.errorMessages);
    }

    public boolean hasAnyErrors()
    {
        return !errors.isEmpty() || !errorMessages.isEmpty();
    }

    public Map getErrors()
    {
        return errors;
    }

    public Collection<String> getErrorMessages()
    {
        return errorMessages;
    }

    public String toString()
    {
        return "Errors: " + errors + ", error messages: " + errorMessages;
    }
}
