// Stand-in for the time-tracking plugin's ExtendedConstantsManager (see README): no member of it is called.
package com.atlassian.jira.config;

public class ExtendedConstantsManager
{
}
