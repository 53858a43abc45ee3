// Stand-in for JIRA's CustomFieldManager (see README): the two timesheet custom fields, which read a
// timesheet issue's startDate and endDate.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;

public class CustomFieldManager
{
    private final CustomField[] customFields = {
            new CustomField("startDate", "Timesheet Start Date"), new CustomField("endDate", "Timesheet End Date") };

    public CustomField getCustomFieldObjectByName(String _name)
    {
        for (CustomField customField : customFields)
        {
            if (customField.getName().equals(_name))
            {
                return customField;
            }
        }
        return null;
    }
}
