// Stand-in for JIRA's ColumnLayoutItemImpl (see README): one column of an issue table.
package com.atlassian.jira.issue.fields.layout.column;

import com.atlassian.jira.issue.fields.NavigableField;

public class ColumnLayoutItemImpl
{
    private final NavigableField navigableField;

    public ColumnLayoutItemImpl(NavigableField _navigableField, int _position)
    {
        // The position is not kept here, unlike JIRA.
        this.navigableField = _navigableField;
    }

    public NavigableField getNavigableField()
    {
        return navigableField;
    }
}
