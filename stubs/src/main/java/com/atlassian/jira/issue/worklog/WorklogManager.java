// Stand-in for JIRA's WorklogManager (see README): the data file's worklogs.
package com.atlassian.jira.issue.worklog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class over an in-memory map here; JIRA's WorklogManager is an interface.
 */
public class WorklogManager
{
    private final Map<Long, Worklog> worklogs = new LinkedHashMap<Long, Worklog>();

    public WorklogManager(Collection<Worklog> _worklogs)
    {
        for (Worklog worklog : _worklogs)
        {
            worklogs.put(worklog.getId(), worklog);
        }
    }

    public Worklog getById(Long _id)
    {
        return worklogs.get(_id);
    }

    public List<Worklog> getByAuthor(String _author)
    {
        List<Worklog> authored = new ArrayList<Worklog>();
        for (Worklog worklog : worklogs.values())
        {
            if (worklog.getAuthor().equals(_author))
            {
                authored.add(worklog);
            }
        }
        return authored;
    }
}
