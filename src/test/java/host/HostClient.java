/*
 * Starts the host once per test JVM on a free port with the tests' data file, then sends each
 * request over HTTP and keeps the reply's status and body. All test classes share that one host,
 * so data changed by one test can be seen by the others.
 */
package host;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Starts the host once, in-process on a free port with the tests' data file, and calls it over HTTP.
 */
public class HostClient
{
    /**
     * A null baseUrl means the host has not been started yet.
     */
    private static String baseUrl;

    public final int status;
    public final String body;

    private HostClient(int _status, String _body)
    {
        this.status = _status;
        this.body = _body;
    }

    // The path below /jira/rest/time-gadget/1.0, with its query.
    public static synchronized HostClient call(String _method, String _pathAndQuery) throws Exception
    {
        // call is synchronized, so concurrent first calls cannot start two hosts.
        if (baseUrl == null)
        {
            // Port 0 lets the system pick a free port, which is then read back from the first
            // connector; getResource must resolve to a plain file for toURI and File to work.
            Server server = Host.start(new File(HostClient.class.getResource("/host-data.json").toURI()), 0);
            baseUrl = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/jira/rest/time-gadget/1.0";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + _pathAndQuery).openConnection();
        connection.setRequestMethod(_method);
        int status = connection.getResponseCode();
        // Replies of 400 and above have their body only on the error stream, which may be null.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes the whole stream a single token.
        Scanner body = new Scanner(in == null ? new ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
        // An empty stream has no token, so the body becomes "".
        return new HostClient(status, body.hasNext() ? body.next() : "");
    }

    public JsonNode json() throws Exception
    {
        return new ObjectMapper().readTree(body);
    }
}
