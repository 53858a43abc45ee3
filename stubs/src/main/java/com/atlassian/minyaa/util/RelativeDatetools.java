// Stand-in for the time-tracking plugin's RelativeDatetools (see README): relative dates such as "-2w", "0d" or "+2d".
package com.atlassian.minyaa.util;

import com.atlassian.core.util.DateUtils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * A relative date is an optional sign and a JIRA duration, counted from today's midnight.
 */
public class RelativeDatetools
{
    public static boolean isValidRelativeDate(String _relativeDate)
    {
        return _relativeDate != null && DateUtils.validDuration(unsigned(_relativeDate));
    }

    public static Date getDate(String _relativeDate)
    {
        long seconds = DateUtils.getDuration(unsigned(_relativeDate));
        return getDate(_relativeDate.trim().startsWith("-") ? -seconds : seconds);
    }

    public static Date getDate(long _offsetSeconds)
    {
        return new Date(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + _offsetSeconds * 1000);
    }

    private static String unsigned(String _relativeDate)
    {
        return _relativeDate.trim().replaceFirst("^[+-]", "");
    }
}
