/*
 * Tests the timesheet gadget's paths over HTTP against the host: validation of the caller's
 * preferences, timesheet tables generated by caller or by a rule given in the path, and one
 * timesheet's worklogs summed per issue, found by index or by issue id. Dates are relative offsets
 * such as -3w and 0d, and the timesheets, their owners and statuses, and the worklogs come from
 * the host's data file. rows() reduces a table to "summary status" pairs, and issues() reduces a
 * timesheet to "key time [worklog ids]".
 */
package com.bravavex.jira.gadgets.timesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.HostClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class TimesheetGadgetRessourceTest
{
    /**
     * The range runs from three weeks ago up to today, and generating needs baseURL and gadgetId
     * too.
     */
    private static final String RANGE = "&startDate=-3w&endDate=0d&baseURL=/jira&gadgetId=1";

    @Test
    public void validateAcceptsRightPreferencesAndNamesAMissingRule() throws Exception
    {
        assertEquals(200, HostClient.call("GET",
                "/timesheet/caller/validate?os_username=fred&timesheetCallerRule=asApprover&timeFormat=decimal&startDate=-2w&endDate=+1d").status);

        // Leaving out the rule alone gives a 400 whose first error names timesheetCallerRule.
        HostClient missingRule = HostClient.call("GET", "/timesheet/caller/validate?os_username=fred&timeFormat=decimal&startDate=-2w&endDate=0d");
        assertEquals(400, missingRule.status);
        assertEquals("timesheetCallerRule", missingRule.json().get(0).get("field").asText());
    }

    @Test
    public void validateReportsEachBadField() throws Exception
    {
        // A missing timeFormat and a blank startDate both give not.null, "-2x" is not a relative
        // date, and asBoss is no known rule.
        HostClient reply = HostClient.call("GET", "/timesheet/caller/validate?os_username=fred&timesheetCallerRule=asBoss&startDate=&endDate=-2x");

        assertEquals(400, reply.status);
        List<String> errors = new ArrayList<String>();
        for (JsonNode error : reply.json())
        {
            errors.add(error.get("field").asText() + " " + error.get("error").asText());
        }
        // The errors come in a fixed field order: rule, timeFormat, startDate, endDate.
        assertEquals("[timesheetCallerRule timesheet.ui.error.invalid.rule, timeFormat timesheet.ui.error.not.null, "
                + "startDate timesheet.ui.error.not.null, endDate timesheet.ui.error.invalid.relative.date]", errors.toString());
    }

    @Test
    public void callerGenerateAsOwnerListsTheUsersTimesheetsWithinTheRange() throws Exception
    {
        String html = HostClient.call("GET", "/timesheet/caller/generate?os_username=fred&timesheetCallerRule=asOwner&timeFormat=decimal"
                + RANGE).json().get("html").asText();

        // TS-4 ended before the range; TS-3 is ann's.
        assertTrue(html.contains("<tr><th>Summary</th><th>Timesheet Start Date</th><th>Timesheet End Date</th><th>Status</th></tr>"));
        // Week 49 is listed before week 48.
        assertEquals("[Fred week 49 Open, Fred week 48 Validated]", rows(html));
    }

    @Test
    public void generateAsApproverShowsReporterAndAppliesTheValidatedSelections() throws Exception
    {
        // Here the rule is part of the path rather than a parameter, and boss approves both
        // owners' timesheets.
        String approver = "/timesheet/asApprover/generate?os_username=boss" + RANGE;

        String all = HostClient.call("GET", approver).json().get("html").asText();
        // showValidated=false drops the Validated row, while showOnlyToValidate=true keeps only
        // the Submitted one.
        String notValidated = HostClient.call("GET", approver + "&showValidated=false").json().get("html").asText();
        String toValidate = HostClient.call("GET", approver + "&showOnlyToValidate=true").json().get("html").asText();

        // The approver table adds Reporter and Created columns before Summary, which is why rows()
        // skips leading cells.
        assertTrue(all.contains("<tr><th>Reporter</th><th>Created</th><th>Summary</th>"));
        assertTrue(all.contains("<td>ann</td>"));
        assertEquals("[Fred week 49 Open, Fred week 48 Validated, Ann week 49 Submitted]", rows(all));
        assertEquals("[Fred week 49 Open, Ann week 49 Submitted]", rows(notValidated));
        assertEquals("[Ann week 49 Submitted]", rows(toValidate));
    }

    @Test
    public void timesheetByIdxAndByIdSumTheOwnersWorklogsPerIssue() throws Exception
    {
        // timeFormat=jira gives durations such as "1d", while decimal gives hours as numbers, such
        // as 3.5 for 3h 30m.
        JsonNode byIdx = HostClient.call("GET", "/timesheet/timesheet/asOwner?os_username=fred&timesheetIdx=1&timeFormat=jira" + RANGE).json();
        JsonNode byId = HostClient.call("GET", "/timesheet/10100/timesheet/asOwner?os_username=fred&timeFormat=decimal").json();

        assertEquals("TS-2", byIdx.get("key").asText());
        assertEquals("[DEV-2 1d [5]]", issues(byIdx));
        assertEquals("1d", byIdx.get("total").asText());
        // Ann's worklog on DEV-1 and fred's older ones stay out.
        assertEquals("TS-1", byId.get("key").asText());
        assertEquals("fred", byId.get("owner").asText());
        assertEquals("[DEV-1 3.5 [1,2], OPS-1 4.0 [3]]", issues(byId));
        // 7.5 is DEV-1's 3.5 plus OPS-1's 4.0.
        assertEquals(7.5, byId.get("total").asDouble(), 0);
    }

    // "summary status" for each row of the timesheet table.
    private static String rows(String _html)
    {
        List<String> rows = new ArrayList<String>();
        // The lazy (?:<td>…</td>)*? skips any leading cells, so the same pattern reads summary,
        // two date cells and status from both the owner and the approver table.
        Matcher row = Pattern.compile("<tr id=\"timesheet-\\d+\">(?:<td>[^<]*</td>)*?<td>([^<]*)</td><td>[^<]*</td><td>[^<]*</td><td>([^<]*)</td></tr>")
                .matcher(_html);
        while (row.find())
        {
            rows.add(row.group(1) + " " + row.group(2));
        }
        return rows.toString();
    }

    private static String issues(JsonNode _timesheet)
    {
        List<String> issues = new ArrayList<String>();
        for (JsonNode issue : _timesheet.get("issues"))
        {
            // worklogIds is appended as its JSON text, for example [1,2].
            issues.add(issue.get("key").asText() + " " + issue.get("timeSpent").asText() + " " + issue.get("worklogIds"));
        }
        return issues.toString();
    }
}
