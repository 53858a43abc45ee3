// Stand-in for JIRA's SimpleLinkManager (see README): no member of it is called.
package com.atlassian.jira.plugin.webfragment;

public class SimpleLinkManager
{
}
