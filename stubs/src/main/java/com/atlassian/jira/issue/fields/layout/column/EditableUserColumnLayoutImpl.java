// Stand-in for JIRA's EditableUserColumnLayoutImpl (see README): a user's column layout; the data file
// keeps no user preferences, so the columns stay as given.
package com.atlassian.jira.issue.fields.layout.column;

import com.atlassian.crowd.embedded.api.User;

import java.util.List;

public class EditableUserColumnLayoutImpl
{
    private final List columnLayoutItems;

    public EditableUserColumnLayoutImpl(List _columnLayoutItems, User _user)
    {
        this.columnLayoutItems = _columnLayoutItems;
    }

    public List getColumnLayoutItems()
    {
        return columnLayoutItems;
    }
}
