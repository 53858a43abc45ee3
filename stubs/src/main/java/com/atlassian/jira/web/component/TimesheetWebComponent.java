// Stand-in for the time-tracking plugin's TimesheetWebComponent (see README): no member of it is called.
package com.atlassian.jira.web.component;

public class TimesheetWebComponent
{
}
