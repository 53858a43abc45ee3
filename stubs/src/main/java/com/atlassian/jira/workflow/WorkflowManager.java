// Stand-in for JIRA's WorkflowManager (see README): no member of it is called.
package com.atlassian.jira.workflow;

public class WorkflowManager
{
}
