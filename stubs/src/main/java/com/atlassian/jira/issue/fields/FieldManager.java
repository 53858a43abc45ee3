// Stand-in for JIRA's FieldManager (see README): a system field by its id, named after it.
package com.atlassian.jira.issue.fields;

import org.apache.commons.lang.StringUtils;

public class FieldManager
{
    public NavigableField getNavigableField(String _id)
    {
        return new NavigableField(_id, StringUtils.capitalize(_id));
    }
}
