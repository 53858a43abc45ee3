// Stand-in for JIRA's NavigableField (see README): a field that an issue table can show.
package com.atlassian.jira.issue.fields;

public class NavigableField
{
    private final String id;
    private final String name;

    public NavigableField(String _id, String _name)
    {
        this.id = _id;
        this.name = _name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
