// Stand-in for JIRA's SimpleErrorCollection (see README).
package com.atlassian.jira.util;

public class SimpleErrorCollection extends ErrorCollection
{
}
