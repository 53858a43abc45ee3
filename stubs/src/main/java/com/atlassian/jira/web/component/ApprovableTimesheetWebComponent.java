// Stand-in for the time-tracking plugin's ApprovableTimesheetWebComponent (see README): the timesheet
// table, a header from the column layout and a row per timesheet with each column's value.
package com.atlassian.jira.web.component;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.layout.column.ColumnLayoutItemImpl;
import com.atlassian.jira.web.util.OutlookDate;
import com.opensymphony.util.TextUtils;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ApprovableTimesheetWebComponent extends TimesheetWebComponent implements IRenderedWebComponent
{
    // Reads "columnLayoutItems", "timesheets" and "outlookDate", which writes the dates.
    public String getViewHtml(Map _params)
    {
        List columnLayoutItems = (List) _params.get("columnLayoutItems");
        OutlookDate outlookDate = (OutlookDate) _params.get("outlookDate");
        StringBuilder html = new StringBuilder("<table class=\"timesheets\"><tr>");
        for (Object item : columnLayoutItems)
        {
            html.append("<th>").append(TextUtils.htmlEncode(((ColumnLayoutItemImpl) item).getNavigableField().getName())).append("</th>");
        }
        html.append("</tr>");
        for (Object timesheetObject : (Collection) _params.get("timesheets"))
        {
            MutableIssue timesheet = (MutableIssue) timesheetObject;
            html.append("<tr id=\"timesheet-").append(timesheet.getId()).append("\">");
            for (Object item : columnLayoutItems)
            {
                Object value = timesheet.getValue(((ColumnLayoutItemImpl) item).getNavigableField().getId());
                html.append("<td>").append(value instanceof Date ? outlookDate.format((Date) value)
                        : TextUtils.htmlEncode(value == null ? "" : value.toString())).append("</td>");
            }
            html.append("</tr>");
        }
        return html.append("</table>").toString();
    }
}
