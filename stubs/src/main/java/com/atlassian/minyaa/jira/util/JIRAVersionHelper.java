// Stand-in for the time-tracking plugin's JIRAVersionHelper (see README): no member of it is called.
package com.atlassian.minyaa.jira.util;

public class JIRAVersionHelper
{
}
