// Stand-in for JIRA's DateUtils (see README): parses and writes JIRA durations.
package com.atlassian.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JIRA durations such as "2h 30m", "1d" or "1w", with 1d = 24h and 1w = 7d.
 */
public class DateUtils
{
    private static final Pattern DURATION = Pattern.compile("(\\d+\\s*[wdhm]\\s*)+");
    private static final Pattern PART = Pattern.compile("(\\d+)\\s*([wdhm])");
    private static final String UNITS = "wdhm";
    private static final long[] UNIT_SECONDS = { 7 * 86400L, 86400L, 3600L, 60L };

    public static boolean validDuration(String _duration)
    {
        return _duration != null && DURATION.matcher(_duration.trim()).matches();
    }

    // The duration in seconds; any text that is not a valid duration throws IllegalArgumentException.
    public static long getDuration(String _duration)
    {
        if (!validDuration(_duration))
        {
            // Unlike atlassian-core's checked InvalidDurationException, this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("Invalid duration: " + _duration);
        }
        long seconds = 0;
        Matcher part = PART.matcher(_duration);
        while (part.find())
        {
            seconds += Long.parseLong(part.group(1)) * UNIT_SECONDS[UNITS.indexOf(part.group(2))];
        }
        return seconds;
    }

    // Seconds in the "1d 2h 30m" form, largest unit first; "0m" for less than a minute.
    public static String getDurationString(long _seconds)
    {
        StringBuilder duration = new StringBuilder();
        for (int i = 0; i < UNIT_SECONDS.length; i++)
        {
            if (_seconds >= UNIT_SECONDS[i])
            {
                duration.append(duration.length() > 0 ? " " : "").append(_seconds / UNIT_SECONDS[i]).append(UNITS.charAt(i));
                _seconds %= UNIT_SECONDS[i];
            }
        }
        return duration.length() > 0 ? duration.toString() : "0m";
    }
}
