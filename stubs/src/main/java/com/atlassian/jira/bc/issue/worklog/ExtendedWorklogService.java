// Stand-in for the time-tracking plugin's ExtendedWorklogService (see README): found by a lookup of
// WorklogService; no member of it is called.
package com.atlassian.jira.bc.issue.worklog;

public class ExtendedWorklogService extends WorklogService
{
}
