// Stand-in for JIRA's APKeys (see README).
package com.atlassian.jira.config.properties;

public class APKeys
{
    public static final String JIRA_OPTION_INDEXING = "jira.option.indexing";
}
