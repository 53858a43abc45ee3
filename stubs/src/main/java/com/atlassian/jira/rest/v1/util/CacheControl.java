// Stand-in for JIRA's CacheControl (see README).
package com.atlassian.jira.rest.v1.util;

public class CacheControl
{
    public static final javax.ws.rs.core.CacheControl NO_CACHE = javax.ws.rs.core.CacheControl.valueOf("no-cache, no-store");
}
