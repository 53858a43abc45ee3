/*
 * Tests the log-work gadget's validate, sortByAttributes/values and generate paths over HTTP
 * against the host and its data file. Preferences are sent as query parameters, either in filter
 * mode, which needs a filterId, or in onWorklog mode, which needs sortBy. Validation errors are
 * turned by errors() into "field key [params]" text, kept in reply order, and generated tables are
 * turned by rows() into "KEY time" text. The users fred and boss, the filters 10200 to 10202 and
 * the worklogs all come from the data file.
 */
package com.bravavex.jira.gadgets.logwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.HostClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class LogWorkGadgetRessourceTest
{
    /**
     * The periods are JIRA durations, and both modes send them.
     */
    private static final String PERIODS = "&worklogHistory=1w&retentionTime=2w&lowTimeAction=1h&highTimeAction=8h";
    private static final String FILTER_MODE = "retentionMode=filter&num=10" + PERIODS;

    @Test
    public void validateAcceptsRightPreferences() throws Exception
    {
        HostClient reply = HostClient.call("GET", "/worklog/validate?os_username=fred&filterId=filter-10200&" + FILTER_MODE);

        assertEquals(200, reply.status);
        // An empty body is the 200 that createValidationResponse gives when there are no errors.
        assertEquals("", reply.body);
    }

    @Test
    public void sortByAttributesValuesListsTheOptions() throws Exception
    {
        JsonNode options = HostClient.call("GET", "/worklog/sortByAttributes/values?os_username=fred").json();

        // Each option has a label and a value, with the first being "Issue key" and "issueKey".
        assertEquals(3, options.size());
        assertEquals("Issue key", options.get(0).get("label").asText());
        assertEquals("issueKey", options.get(0).get("value").asText());
    }

    @Test
    public void generateInFilterModeGivesTheFiltersIssuesWithTheUsersTimeWithinTheHistory() throws Exception
    {
        // num=2 caps the table at two rows even though three issues match.
        JsonNode reply = HostClient.call("GET", "/worklog/generate?os_username=fred&baseURL=/jira&gadgetId=1&filterId=10200&"
                + FILTER_MODE.replace("num=10", "num=2")).json();

        assertEquals("My open issues", reply.get("filterName").asText());
        // DEV-1, OPS-1 and TS-1 match; num keeps the first two. Ann's 3h on DEV-1 is not fred's.
        assertEquals("[DEV-1 3h 30m, OPS-1 4h]", rows(reply.get("html").asText()));
        // Issue links are built from baseURL plus /browse/KEY.
        assertTrue(reply.get("html").asText().contains("href=\"/jira/browse/DEV-1\""));
    }

    @Test
    public void generateOnWorklogSortsTheIssuesTheUserWorkedOn() throws Exception
    {
        String onWorklog = "/worklog/generate?os_username=fred&baseURL=/jira&gadgetId=1&retentionMode=onWorklog" + PERIODS;

        JsonNode byTimeSpent = HostClient.call("GET", onWorklog + "&sortBy=timeSpent&sortDirection=false").json();
        JsonNode byLastWorked = HostClient.call("GET", onWorklog + "&sortBy=lastWorked&sortDirection=true").json();

        // DEV-3's worklog is older than the retention time; DEV-2's is older than the history.
        assertEquals("[OPS-1 4h, DEV-1 3h 30m, DEV-2 0m]", rows(byTimeSpent.get("html").asText()));
        assertEquals("[DEV-2 0m, OPS-1 4h, DEV-1 3h 30m]", rows(byLastWorked.get("html").asText()));
        // onWorklog mode uses no filter, so filterName is empty.
        assertEquals("", byTimeSpent.get("filterName").asText());
    }

    @Test
    public void validateReportsBlankAndBadPeriods() throws Exception
    {
        // A blank worklogHistory and "8x" each give their own error, and the other fields still
        // pass.
        HostClient reply = HostClient.call("GET", "/worklog/validate?os_username=fred&filterId=10200&"
                + FILTER_MODE.replace("worklogHistory=1w", "worklogHistory=").replace("highTimeAction=8h", "highTimeAction=8x"));

        assertEquals(400, reply.status);
        assertEquals("[worklogHistory gadget.worklog.period.none.selected [], highTimeAction gadget.worklog.invalid.period []]",
                errors(reply));
    }

    @Test
    public void validateFindsOnlyFiltersTheUserMaySeeWithAValidQuery() throws Exception
    {
        // boss may see 10201 but not 10200, and a filter that cannot be seen is reported just like
        // an unknown one.
        assertEquals(200, HostClient.call("GET", "/worklog/validate?os_username=boss&filterId=filter-10201&" + FILTER_MODE).status);
        // The param echoes the id as it was sent: "10200" here, and "filter-999" below.
        assertEquals("[filterId gadget.common.invalid.filter.id [10200]]",
                errors(HostClient.call("GET", "/worklog/validate?os_username=boss&filterId=10200&" + FILTER_MODE)));
        assertEquals("[filterId gadget.common.invalid.filter.id [filter-999]]",
                errors(HostClient.call("GET", "/worklog/validate?os_username=fred&filterId=filter-999&" + FILTER_MODE)));
        assertEquals("[filterId gadget.common.no.filter.id []]",
                errors(HostClient.call("GET", "/worklog/validate?os_username=fred&filterId=&" + FILTER_MODE)));
        // Filter 10202 is visible, but its query names 'assignee', which the search service does
        // not know, and that message becomes the second param.
        assertEquals("[filterId gadget.common.invalid.filter.validationfailed [10202, Field 'assignee' does not exist.]]",
                errors(HostClient.call("GET", "/worklog/validate?os_username=fred&filterId=10202&" + FILTER_MODE)));
    }

    @Test
    public void validateKeepsNumBetweenOneAndTheMaxRowsProperty() throws Exception
    {
        String validate = "/worklog/validate?os_username=fred&filterId=10200&" + FILTER_MODE;

        // The upper bound comes from the max rows property, which is 20 here: 20 passes, while 21
        // fails and the limit itself is reported as the param.
        assertEquals(200, HostClient.call("GET", validate.replace("num=10", "num=20")).status);
        assertEquals("[num gadget.common.num.overlimit [20]]", errors(HostClient.call("GET", validate.replace("num=10", "num=21"))));
        // Zero counts as negative, and text that is not a number gets its own key.
        assertEquals("[num gadget.common.num.negative []]", errors(HostClient.call("GET", validate.replace("num=10", "num=0"))));
        assertEquals("[num gadget.common.num.nan []]", errors(HostClient.call("GET", validate.replace("num=10", "num=ten"))));
    }

    @Test
    public void validateInOnWorklogModeChecksTheSortAndRetentionNotTheFilter() throws Exception
    {
        // No filterId is sent, and validation passes, so the filter is not checked in this mode.
        String validate = "/worklog/validate?os_username=fred&retentionMode=onWorklog" + PERIODS;

        assertEquals(200, HostClient.call("GET", validate + "&sortBy=lastWorked").status);
        // "summary" is not among the sort attributes.
        assertEquals("[sortBy gadget.worklog.invalid.sortBy.attribute []]", errors(HostClient.call("GET", validate + "&sortBy=summary")));
    }

    // "KEY worked" for each row of the log-work table.
    private static String rows(String _html)
    {
        List<String> rows = new ArrayList<String>();
        // The regex needs the exact markup with no whitespace, and it skips the middle cell to
        // keep the key and the time.
        Matcher row = Pattern.compile("<tr><td><a [^>]*>([^<]*)</a></td><td>[^<]*</td><td>([^<]*)</td></tr>").matcher(_html);
        while (row.find())
        {
            rows.add(row.group(1) + " " + row.group(2));
        }
        return rows.toString();
    }

    // "field error [params]" for each validation error.
    private static String errors(HostClient _reply) throws Exception
    {
        List<String> errors = new ArrayList<String>();
        // The error reply is the JSON array that createErrorResponse produces.
        for (JsonNode error : _reply.json())
        {
            List<String> params = new ArrayList<String>();
            for (JsonNode param : error.get("params"))
            {
                params.add(param.asText());
            }
            errors.add(error.get("field").asText() + " " + error.get("error").asText() + " " + params);
        }
        return errors.toString();
    }
}
