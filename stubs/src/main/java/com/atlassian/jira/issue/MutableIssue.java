// Stand-in for JIRA's MutableIssue (see README): an issue of the data file, its fields by id.
package com.atlassian.jira.issue;

import java.util.Map;

/**
 * Field ids: id, key, project, summary, status, reporter, created; a timesheet also has approver,
 * startDate and endDate; a transition sets comment.
 */
public class MutableIssue
{
    private final Map<String, Object> values;

    public MutableIssue(Map<String, Object> _values)
    {
        this.values = _values;
    }

    public Long getId()
    {
        // Without an id this throws; JIRA returns null.
        return ((Number) values.get("id")).longValue();
    }

    public String getKey()
    {
        return (String) values.get("key");
    }

    public Object getValue(String _fieldId)
    {
        return values.get(_fieldId);
    }

    public void setValue(String _fieldId, Object _value)
    {
        values.put(_fieldId, _value);
    }
}
