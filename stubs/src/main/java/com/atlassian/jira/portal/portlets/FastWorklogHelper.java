// Stand-in for the time-tracking plugin's FastWorklogHelper (see README): the issues a worker logged
// work on, and the worker's time on each.
package com.atlassian.jira.portal.portlets;

import com.atlassian.core.util.DateUtils;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.ComponentManager;
import com.atlassian.jira.bc.issue.worklog.ExtendedWorklogService;
import com.atlassian.jira.config.ExtendedConstantsManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.workers.IWorkerManager;
import com.atlassian.jira.issue.worklog.Worklog;
import com.atlassian.jira.issue.worklog.WorklogHelper;
import com.atlassian.jira.issue.worklog.WorklogManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.minyaa.util.RelativeDatetools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Periods in the parameters ("retentionTime", "worklogHistory") are in seconds and count back from
 * today's midnight. The worked times are given as "workedTimes": issue id to seconds.
 */
public class FastWorklogHelper
{
    public static final String ISSUE_KEY = "issueKey";
    public static final String LAST_WORKED = "lastWorked";
    public static final String TIME_SPENT = "timeSpent";

    private final WorklogManager worklogManager = ComponentManager.getComponentInstanceOfType(WorklogManager.class);

    public FastWorklogHelper(JiraAuthenticationContext _authenticationContext, ApplicationProperties _applicationProperties,
            IssueManager _issueManager, WorklogHelper _worklogHelper, ExtendedConstantsManager _extendedConstantsManager,
            ExtendedWorklogService _worklogService, IWorkerManager _workerManager)
    {
    }

    // The period in seconds, or the default when it is blank or not a JIRA duration.
    public static long getPeriodInSecond(String _period, long _default)
    {
        return DateUtils.validDuration(_period) ? DateUtils.getDuration(_period) : _default;
    }

    public static boolean isTimeTrackingActivated()
    {
        return ComponentManager.getComponentInstanceOfType(ApplicationProperties.class).getOption("jira.option.timetracking");
    }

    // The issues the worker logged work on within "retentionTime", sorted by "sortBy" in the direction
    // "ascendingSort" gives, with the worker's time on each within "worklogHistory".
    public Map<String, Object> getWorkedWorklogsParams(Map _params, User _worker)
    {
        Date since = RelativeDatetools.getDate(-(Long) _params.get("retentionTime"));
        final Map<MutableIssue, Date> lastWorked = new HashMap<MutableIssue, Date>();
        for (Worklog worklog : worklogManager.getByAuthor(_worker == null ? null : _worker.getName()))
        {
            Date started = worklog.getStartDate();
            if (!started.before(since) && !(lastWorked.containsKey(worklog.getIssue()) && lastWorked.get(worklog.getIssue()).after(started)))
            {
                lastWorked.put(worklog.getIssue(), started);
            }
        }
        List<MutableIssue> issues = new ArrayList<MutableIssue>(lastWorked.keySet());
        final Map<Long, Long> workedTimes = getWorkedTimes(issues, (Long) _params.get("worklogHistory"), _worker);
        Comparator<MutableIssue> order = Comparator.comparing(MutableIssue::getKey);
        if (LAST_WORKED.equals(_params.get("sortBy")))
        {
            order = Comparator.comparing(lastWorked::get);
        }
        else if (TIME_SPENT.equals(_params.get("sortBy")))
        {
            order = Comparator.comparing(issue -> workedTimes.get(issue.getId()));
        }
        issues.sort(Boolean.TRUE.equals(_params.get("ascendingSort")) ? order : order.reversed());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("issues", issues);
        params.put("workedTimes", workedTimes);
        return params;
    }

    // The worker's time within "worklogHistory" on each of the "issues".
    public Map<String, Object> getOnlyWorkedWorklogsParams(Map _params, User _worker)
    {
        return Collections.<String, Object>singletonMap("workedTimes",
                getWorkedTimes((Collection<MutableIssue>) _params.get("issues"), (Long) _params.get("worklogHistory"), _worker));
    }

    private Map<Long, Long> getWorkedTimes(Collection<MutableIssue> _issues, long _history, User _worker)
    {
        Date since = RelativeDatetools.getDate(-_history);
        Map<Long, Long> workedTimes = new LinkedHashMap<Long, Long>();
        for (MutableIssue issue : _issues)
        {
            workedTimes.put(issue.getId(), 0L);
        }
        for (Worklog worklog : worklogManager.getByAuthor(_worker == null ? null : _worker.getName()))
        {
            Long issueId = worklog.getIssue().getId();
            if (workedTimes.containsKey(issueId) && !worklog.getStartDate().before(since))
            {
                workedTimes.put(issueId, workedTimes.get(issueId) + worklog.getTimeSpent());
            }
        }
        return workedTimes;
    }
}
