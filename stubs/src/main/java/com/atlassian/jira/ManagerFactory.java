// Stand-in for JIRA's ManagerFactory (see README).
package com.atlassian.jira;

import com.atlassian.jira.web.util.OutlookDateManager;

public class ManagerFactory
{
    public static OutlookDateManager getOutlookDateManager()
    {
        return new OutlookDateManager();
    }
}
