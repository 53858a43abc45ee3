// Stand-in for JIRA's DefaultColumnLayoutImpl (see README): no member of it is called.
package com.atlassian.jira.issue.fields.layout.column;

import java.util.List;

public class DefaultColumnLayoutImpl
{
    public DefaultColumnLayoutImpl(List _columnLayoutItems)
    {
    }
}
