// Stand-in for JIRA's WorklogService (see README): the worklogs live in WorklogManager, so it has no member.
package com.atlassian.jira.bc.issue.worklog;

public class WorklogService
{
}
