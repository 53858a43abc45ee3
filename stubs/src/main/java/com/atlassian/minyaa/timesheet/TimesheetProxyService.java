// Stand-in for the time-tracking plugin's TimesheetProxyService (see README): a timesheet is an issue with
// start and end dates; its reporter owns it and its approver approves it.
package com.atlassian.minyaa.timesheet;

import com.atlassian.core.util.DateUtils;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.ManagerFactory;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.worklog.Worklog;
import com.atlassian.jira.issue.worklog.WorklogManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.web.util.OutlookDate;
import com.atlassian.minyaa.util.RelativeDatetools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.map.ObjectMapper;

public class TimesheetProxyService
{
    private final JiraAuthenticationContext authenticationContext;
    private final IssueManager issueManager;
    private final WorklogManager worklogManager;

    public TimesheetProxyService(JiraAuthenticationContext _authenticationContext, IssueManager _issueManager,
            WorklogManager _worklogManager)
    {
        this.authenticationContext = _authenticationContext;
        this.issueManager = _issueManager;
        this.worklogManager = _worklogManager;
    }

    // The stand-in serves the timesheet calls itself.
    public TimesheetProxyService getTimesheetService()
    {
        return this;
    }

    public List<MutableIssue> getOwnedTimesheets(HttpServletRequest _request, String _startDate, String _endDate, boolean _showValidated)
    {
        return getTimesheets("reporter", _startDate, _endDate, _showValidated, false);
    }

    public List<MutableIssue> getTimesheetsToApprove(HttpServletRequest _request, String _startDate, String _endDate,
            boolean _showValidated, Boolean _showOnlyToValidate)
    {
        return getTimesheets("approver", _startDate, _endDate, _showValidated, Boolean.TRUE.equals(_showOnlyToValidate));
    }

    // The index counts in the list that the request's own startDate, endDate, showValidated and
    // showOnlyToValidate select, as the gadget's table showed it.
    public String getAgregatedTimesheetByIdx(HttpServletRequest _request, String _timesheetIdx, String _timeFormat,
            boolean _asApprover) throws IOException
    {
        boolean showValidated = !"false".equals(_request.getParameter("showValidated"));
        List<MutableIssue> timesheets = _asApprover
                ? getTimesheetsToApprove(_request, _request.getParameter("startDate"), _request.getParameter("endDate"), showValidated,
                        Boolean.valueOf(_request.getParameter("showOnlyToValidate")))
                : getOwnedTimesheets(_request, _request.getParameter("startDate"), _request.getParameter("endDate"), showValidated);
        return getAgregatedTimesheet(timesheets.get(Integer.parseInt(_timesheetIdx)), _timeFormat);
    }

    public String getAgregatedTimesheetById(HttpServletRequest _request, String _timesheetId, String _timesheetIdx,
            String _timeFormat, boolean _asApprover) throws IOException
    {
        return getAgregatedTimesheet(issueManager.getIssueObject(Long.valueOf(_timesheetId)), _timeFormat);
    }

    // The user's timesheets in the role whose dates meet the relative range (an absent bound does not
    // limit); "Validated" ones only when asked, and only "Submitted" ones when asked.
    private List<MutableIssue> getTimesheets(String _role, String _startDate, String _endDate, boolean _showValidated,
            boolean _showOnlyToValidate)
    {
        User user = authenticationContext.getUser();
        Date start = _startDate == null ? null : RelativeDatetools.getDate(_startDate);
        Date end = _endDate == null ? null : RelativeDatetools.getDate(_endDate);
        List<MutableIssue> timesheets = new ArrayList<MutableIssue>();
        for (MutableIssue issue : issueManager.getIssueObjects())
        {
            Object status = issue.getValue("status");
            if (user != null && user.getName().equals(issue.getValue(_role)) && issue.getValue("startDate") != null
                    && (start == null || !((Date) issue.getValue("endDate")).before(start))
                    && (end == null || !((Date) issue.getValue("startDate")).after(end))
                    && (_showValidated || !"Validated".equals(status)) && (!_showOnlyToValidate || "Submitted".equals(status)))
            {
                timesheets.add(issue);
            }
        }
        return timesheets;
    }

    // The owner's worklogs dated within the timesheet, summed per issue, as JSON; times in decimal hours
    // when the format is "decimal", else in the "2h 30m" form.
    private String getAgregatedTimesheet(MutableIssue _timesheet, String _timeFormat) throws IOException
    {
        OutlookDate outlookDate = ManagerFactory.getOutlookDateManager().getOutlookDate(authenticationContext.getI18nHelper().getLocale());
        Date start = (Date) _timesheet.getValue("startDate");
        Date end = (Date) _timesheet.getValue("endDate");
        Map<String, Map<String, Object>> issues = new LinkedHashMap<String, Map<String, Object>>();
        long total = 0;
        for (Worklog worklog : worklogManager.getByAuthor((String) _timesheet.getValue("reporter")))
        {
            if (!worklog.getStartDate().before(start) && !worklog.getStartDate().after(end))
            {
                Map<String, Object> issue = issues.get(worklog.getIssue().getKey());
                if (issue == null)
                {
                    issue = new LinkedHashMap<String, Object>();
                    issue.put("key", worklog.getIssue().getKey());
                    issue.put("summary", worklog.getIssue().getValue("summary"));
                    issue.put("seconds", 0L);
                    issue.put("worklogIds", new ArrayList<Long>());
                    issues.put(worklog.getIssue().getKey(), issue);
                }
                issue.put("seconds", (Long) issue.get("seconds") + worklog.getTimeSpent());
                ((List<Long>) issue.get("worklogIds")).add(worklog.getId());
                total += worklog.getTimeSpent();
            }
        }
        for (Map<String, Object> issue : issues.values())
        {
            issue.put("timeSpent", formatTime((Long) issue.remove("seconds"), _timeFormat));
        }
        Map<String, Object> timesheet = new LinkedHashMap<String, Object>();
        timesheet.put("id", _timesheet.getId());
        timesheet.put("key", _timesheet.getKey());
        timesheet.put("owner", _timesheet.getValue("reporter"));
        timesheet.put("startDate", outlookDate.format(start));
        timesheet.put("endDate", outlookDate.format(end));
        timesheet.put("status", _timesheet.getValue("status"));
        timesheet.put("issues", issues.values());
        timesheet.put("total", formatTime(total, _timeFormat));
        return new ObjectMapper().writeValueAsString(timesheet);
    }

    private static Object formatTime(long _seconds, String _timeFormat)
    {
        return "decimal".equals(_timeFormat) ? (Object) (Math.round(_seconds / 36.0) / 100.0) : DateUtils.getDurationString(_seconds);
    }
}
