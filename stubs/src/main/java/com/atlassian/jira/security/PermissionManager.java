// Stand-in for JIRA's PermissionManager (see README): no member of it is called.
package com.atlassian.jira.security;

public class PermissionManager
{
}
