/*
 * Checks the resource that filters an issue's actions by their worklog-aware meta attribute, both
 * over HTTP against the in-process host and by calling isAvailable directly. The HTTP tests depend
 * on the host's data file: issues 10100 and 10104 start in a status whose only listed action is
 * 12. The second test performs that action on 10104, so it asserts the starting state first, and
 * it reads the transition's comment from a log appender.
 */
package com.bravavex.jira.gadgets.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.HostClient;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import com.opensymphony.workflow.loader.ActionDescriptor;

public class TimesheetActionsAwareWorklogResourceTest
{
    /**
     * The replies are compared as exact text, so field order, quoting and the apostrophe all
     * matter.
     */
    private static final String NOT_AWARE_ACTIONS = "{\"actions\":[{\"id\":12,\"name\":\"Submit, won't log work\"}]}";
    /**
     * These are the actions listed once action 12 has moved the issue to Submitted.
     */
    private static final String SUBMITTED_ACTIONS = "{\"actions\":[{\"id\":21,\"name\":\"Validate\"},{\"id\":22,\"name\":\"Reject\"}]}";

    @Test
    public void actionsOmitTheWorklogAwareOnes() throws Exception
    {
        // os_username is how the host is told who is calling.
        HostClient reply = HostClient.call("GET", "/timesheet/10100/Actions?os_username=fred");

        assertEquals(200, reply.status);
        assertEquals(NOT_AWARE_ACTIONS, reply.body);
    }

    @Test
    public void performActionMovesTheIssueAndCommentsItsWorklogs() throws Exception
    {
        // The root logger is captured with SimpleLayout so that the comment the transition writes
        // can be searched as plain text.
        StringWriter log = new StringWriter();
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
        // This asserts the start state before the POST, so a failure here points at the data
        // rather than at the action.
        assertEquals(NOT_AWARE_ACTIONS, HostClient.call("GET", "/timesheet/10104/Actions?os_username=ann").body);

        // worklogIds[]=4 selects the worklog to be named in the comment, and baseURL is the prefix
        // of its link.
        HostClient reply = HostClient.call("POST", "/timesheet/10104/action/12?os_username=ann&baseURL=http://localhost/jira"
                + "&gadgetId=1&worklogIds[]=4&comment=ready");

        assertEquals(200, reply.status);
        assertEquals("{\"html\":\"\"}", reply.body);
        assertEquals(SUBMITTED_ACTIONS, HostClient.call("GET", "/timesheet/10104/Actions?os_username=ann").body);
        // The comment names the transition, then links each worklog by its own issue (DEV-1), not
        // by the timesheet TS-5.
        assertTrue(log.toString().contains("TS-5: Open -> Submitted, comment: *User Transition :* Submit, won't log work\n"
                + "*Concerned worklogs :* [4|http://localhost/jira/browse/DEV-1?focusedWorklogId=4&"));
        assertTrue(log.toString().contains("*User Comment :* {quote}ready ...{quote}"));

        // The status no longer offers action 12: nothing changes, and the caller is told.
        HostClient again = HostClient.call("POST", "/timesheet/10104/action/12?os_username=ann&baseURL=http://localhost/jira&gadgetId=1");
        // Action 12 is no longer offered in Submitted, so the POST is refused with 400 and the
        // list stays unchanged.
        assertEquals(400, again.status);
        assertEquals(SUBMITTED_ACTIONS, HostClient.call("GET", "/timesheet/10104/Actions?os_username=ann").body);
    }

    @Test
    public void theCategoryKeepsAwareActionsNotAwareOnesOrBoth()
    {
        ActionDescriptor aware = new ActionDescriptor();
        // The meta attribute values are strings, so "true" and "false" are compared as text.
        aware.getMetaAttributes().put(TimesheetActionsAwareWorklogResource.META_ATTR_WORKLOG_AWARE, "true");
        ActionDescriptor notAware = new ActionDescriptor();
        notAware.getMetaAttributes().put(TimesheetActionsAwareWorklogResource.META_ATTR_WORKLOG_AWARE, "false");
        ActionDescriptor noMeta = new ActionDescriptor();
        // A null meta map must not fail, and it counts as not worklog aware (see 252 and 255).
        noMeta.setMetaAttributes(null);

        TimesheetActionsAwareWorklogResource worklogOnly = resource(TimesheetActionsAwareWorklogResource.WORKLOG_ONLY);
        TimesheetActionsAwareWorklogResource noWorklogOnly = resource(TimesheetActionsAwareWorklogResource.NO_WORKLOG_ONLY);
        TimesheetActionsAwareWorklogResource both = resource(TimesheetActionsAwareWorklogResource.BOTH);

        assertTrue(worklogOnly.isAvailable(aware));
        assertFalse(worklogOnly.isAvailable(notAware));
        assertFalse(worklogOnly.isAvailable(noMeta));
        assertFalse(noWorklogOnly.isAvailable(aware));
        assertTrue(noWorklogOnly.isAvailable(notAware));
        assertTrue(noWorklogOnly.isAvailable(noMeta));
        assertTrue(both.isAvailable(aware));
        // BOTH keeps every action, whatever its meta attributes.
        assertTrue(both.isAvailable(noMeta));
    }

    private static TimesheetActionsAwareWorklogResource resource(String _actionCategory)
    {
        // All services are null, so isAvailable must be decidable from the descriptor and the
        // category alone.
        return new TimesheetActionsAwareWorklogResource(null, null, null, null, "10100", null, _actionCategory);
    }
}
