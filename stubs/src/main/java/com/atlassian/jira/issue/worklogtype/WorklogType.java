// Stand-in for the time-tracking plugin's WorklogType (see README): a worklog type of the data file.
package com.atlassian.jira.issue.worklogtype;

import java.util.Collections;
import java.util.List;

public class WorklogType
{
    private String id;
    private String name;
    private String nameTranslation;
    private String description;
    private String iconUrl;
    private Long linkedRole;
    private Long sequence;
    private String statusColor;
    // The projects the type is restricted to; none means every project.
    private List<String> projects = Collections.emptyList();

    // Used when the start reads the type from the data file.
    private WorklogType()
    {
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getNameTranslation()
    {
        return nameTranslation;
    }

    public String getDescription()
    {
        return description;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public Long getLinkedRole()
    {
        return linkedRole;
    }

    public Long getSequence()
    {
        return sequence;
    }

    public String getStatusColor()
    {
        return statusColor;
    }

    public List<String> getProjects()
    {
        return projects;
    }
}
