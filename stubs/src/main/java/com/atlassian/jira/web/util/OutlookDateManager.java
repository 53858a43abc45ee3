// Stand-in for JIRA's OutlookDateManager (see README).
package com.atlassian.jira.web.util;

import java.util.Locale;

public class OutlookDateManager
{
    public OutlookDate getOutlookDate(Locale _locale)
    {
        return new OutlookDate(_locale);
    }
}
