// Stand-in for the time-tracking plugin's FastLogWorkWebComponent (see README): the log-work table, a row
// per issue with its key, summary and the user's worked time.
package com.atlassian.jira.web.component;

import com.atlassian.core.util.DateUtils;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.servlet.EmptyRequest;
import com.opensymphony.util.TextUtils;

import java.util.Collection;
import java.util.Map;

public class FastLogWorkWebComponent implements IRenderedWebComponent
{
    // Reads "issues", "workedTimes" (issue id to seconds) and "req", whose context path starts the links.
    public String getViewHtml(Map _params)
    {
        String contextPath = ((EmptyRequest) _params.get("req")).getContextPath();
        Map workedTimes = (Map) _params.get("workedTimes");
        StringBuilder html = new StringBuilder("<table class=\"logwork\"><tr><th>Key</th><th>Summary</th><th>Worked</th></tr>");
        for (Object issueObject : (Collection) _params.get("issues"))
        {
            MutableIssue issue = (MutableIssue) issueObject;
            html.append("<tr><td><a href=\"").append(TextUtils.htmlEncode(contextPath + "/browse/" + issue.getKey())).append("\">")
                    .append(TextUtils.htmlEncode(issue.getKey())).append("</a></td><td>")
                    .append(TextUtils.htmlEncode((String) issue.getValue("summary"))).append("</td><td>")
                    .append(DateUtils.getDurationString((Long) workedTimes.get(issue.getId()))).append("</td></tr>");
        }
        return html.append("</table>").toString();
    }
}
