// Stand-in for the time-tracking plugin's IWorkerManager (see README): no member of it is called.
package com.atlassian.jira.issue.workers;

public class IWorkerManager
{
}
