// Stand-in for JIRA's WebResourceManager (see README): the host serves no web resources, so it has no member.
package com.atlassian.plugin.webresource;

public class WebResourceManager
{
}
