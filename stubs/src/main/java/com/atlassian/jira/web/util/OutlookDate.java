// Stand-in for JIRA's OutlookDate (see README): writes dates as yyyy-MM-dd.
package com.atlassian.jira.web.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OutlookDate
{
    private final Locale locale;

    public OutlookDate(Locale _locale)
    {
        this.locale = _locale;
    }

    public String format(Date _date)
    {
        // JIRA's OutlookDate takes its pattern from JIRA's configured date formats; here the
        // pattern is fixed whatever the settings.
        return new SimpleDateFormat("yyyy-MM-dd", locale).format(_date);
    }
}
