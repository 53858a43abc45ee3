// Stand-in for JIRA's ProjectManager (see README): no member of it is called.
package com.atlassian.jira.project;

public class ProjectManager
{
}
