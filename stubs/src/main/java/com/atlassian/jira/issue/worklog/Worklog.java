// Stand-in for JIRA's Worklog (see README): time an author logged on an issue.
package com.atlassian.jira.issue.worklog;

import com.atlassian.jira.issue.MutableIssue;

import java.util.Date;

/**
 * Holds five values only; JIRA's Worklog is an interface that also gives a comment, visibility and
 * created and updated times.
 */
public class Worklog
{
    private final Long id;
    private final MutableIssue issue;
    private final String author;
    private final Date startDate;
    private final long timeSpent;

    public Worklog(Long _id, MutableIssue _issue, String _author, Date _startDate, long _timeSpent)
    {
        this.id = _id;
        this.issue = _issue;
        this.author = _author;
        this.startDate = _startDate;
        this.timeSpent = _timeSpent;
    }

    public Long getId()
    {
        return id;
    }

    public MutableIssue getIssue()
    {
        return issue;
    }

    public String getAuthor()
    {
        return author;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    // In seconds.
    public long getTimeSpent()
    {
        return timeSpent;
    }
}
