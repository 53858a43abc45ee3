// Stand-in for JIRA's CustomField (see README).
package com.atlassian.jira.issue.fields;

public class CustomField extends NavigableField
{
    public CustomField(String _id, String _name)
    {
        super(_id, _name);
    }
}
