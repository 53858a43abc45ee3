/*
 * Tests the worklog type paths, both called with POST, against the host's data file. The all path
 * returns every type as a JSON array in sequence order, with each field of a type. The allowed
 * path, given an issue id, returns under "items" only the types bound to no project or to that
 * issue's project.
 */
package com.bravavex.jira.rest.worklogtype;

import static org.junit.Assert.assertEquals;

import host.HostClient;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class WorklogTypeResourcesTest
{
    @Test
    public void allGivesEveryTypeInSequenceOrder() throws Exception
    {
        HostClient reply = HostClient.call("POST", "/worklogTypes/all?os_username=fred");

        assertEquals(200, reply.status);
        assertEquals("[Meeting, Dev, Ops]", names(reply.json()));
        // Index 1 is Dev because it has sequence 2, between Meeting and Ops.
        JsonNode dev = reply.json().get(1);
        assertEquals("1", dev.get("id").asText());
        assertEquals("Development", dev.get("nameTranslation").asText());
        assertEquals("coding", dev.get("description").asText());
        assertEquals("/images/dev.png", dev.get("iconurl").asText());
        // linkedRole is read as a number, not as text.
        assertEquals(10002, dev.get("linkedRole").asLong());
        assertEquals(2, dev.get("sequence").asLong());
        assertEquals("#00aa00", dev.get("statusColor").asText());
    }

    @Test
    public void allowedKeepsTheTypesOfNoProjectAndOfTheIssuesProject() throws Exception
    {
        HostClient reply = HostClient.call("POST", "/worklogTypes/allowed/10002?os_username=fred");

        assertEquals(200, reply.status);
        // Dev is left out, unlike in the all reply.
        assertEquals("[Meeting, Ops]", names(reply.json().get("items")));
    }

    private static String names(JsonNode _types)
    {
        List<String> names = new ArrayList<String>();
        for (JsonNode type : _types)
        {
            names.add(type.get("name").asText());
        }
        return names.toString();
    }
}
