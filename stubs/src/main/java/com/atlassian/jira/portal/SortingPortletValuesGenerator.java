// Stand-in for the time-tracking plugin's SortingPortletValuesGenerator (see README): the sort options,
// label to value, that FastWorklogHelper applies.
package com.atlassian.jira.portal;

import com.atlassian.jira.portal.portlets.FastWorklogHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class SortingPortletValuesGenerator
{
    public Map getOptions(Map _params)
    {
        Map<String, String> options = new LinkedHashMap<String, String>();
        options.put("Issue key", FastWorklogHelper.ISSUE_KEY);
        options.put("Last worked", FastWorklogHelper.LAST_WORKED);
        options.put("Time spent", FastWorklogHelper.TIME_SPENT);
        return options;
    }
}
