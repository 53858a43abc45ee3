// The start: a stand-in for the JIRA host that loads this plug-in (see README). It reads the data file (the
// stand-in JIRA's database), builds and registers the stand-in components, creates the plug-in's REST
// resources with their constructor arguments as JIRA would, and serves them with Jersey on Jetty at
// /jira/rest + the rest path and version of the plug-in's descriptor. The user is given as os_username.
package host;

import com.atlassian.core.util.DateUtils;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.ComponentManager;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.bc.issue.worklog.ExtendedWorklogService;
import com.atlassian.jira.config.ExtendedConstantsManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.IssueUtilsBean;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.search.SearchProvider;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.workers.IWorkerManager;
import com.atlassian.jira.issue.worklog.Worklog;
import com.atlassian.jira.issue.worklog.WorklogHelper;
import com.atlassian.jira.issue.worklog.WorklogManager;
import com.atlassian.jira.issue.worklogtype.WorklogType;
import com.atlassian.jira.plugin.webfragment.SimpleLinkManager;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.web.component.ApprovableTimesheetWebComponent;
import com.atlassian.jira.web.component.FastLogWorkWebComponent;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.minyaa.jira.util.JIRAVersionHelper;
import com.atlassian.minyaa.timesheet.TimesheetProxyService;
import com.atlassian.minyaa.util.RelativeDatetools;
import com.bravavex.jira.gadgets.logwork.LogWorkGadgetRessource;
import com.bravavex.jira.gadgets.timesheet.TimesheetGadgetRessource;
import com.bravavex.jira.rest.worklogtype.WorklogTypeResources;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.ResultDescriptor;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.w3c.dom.Element;

public class Host
{
    // Arguments: the data file, and the port (2990 when not given).
    public static void main(String[] _args) throws Exception
    {
        BasicConfigurator.configure();
        start(new File(_args[0]), _args.length > 1 ? Integer.parseInt(_args[1]) : 2990).join();
    }

    // Serves on localhost; port 0 takes a free one.
    public static Server start(File _dataFile, int _port) throws Exception
    {
        ObjectMapper mapper = new ObjectMapper().setVisibility(JsonMethod.FIELD, Visibility.ANY);
        JsonNode data = mapper.readTree(_dataFile);

        ApplicationProperties applicationProperties = new ApplicationProperties(
                mapper.convertValue(data.get("properties"), new TypeReference<Map<String, String>>() {}));
        final List<String> users = mapper.convertValue(data.get("users"), new TypeReference<List<String>>() {});
        List<MutableIssue> issues = new ArrayList<MutableIssue>();
        for (JsonNode issueNode : data.get("issues"))
        {
            Map<String, Object> values = mapper.convertValue(issueNode, new TypeReference<LinkedHashMap<String, Object>>() {});
            for (String dateField : Arrays.asList("created", "startDate", "endDate"))
            {
                if (values.containsKey(dateField))
                {
                    values.put(dateField, RelativeDatetools.getDate((String) values.get(dateField)));
                }
            }
            issues.add(new MutableIssue(values));
        }
        IssueManager issueManager = new IssueManager(issues);
        List<Worklog> worklogs = new ArrayList<Worklog>();
        for (JsonNode worklog : data.get("worklogs"))
        {
            worklogs.add(new Worklog(worklog.get("id").asLong(), issueManager.getIssueObject(worklog.get("issue").asText()),
                    worklog.get("author").asText(), RelativeDatetools.getDate(worklog.get("started").asText()),
                    DateUtils.getDuration(worklog.get("timeSpent").asText())));
        }
        Map<ActionDescriptor, Collection<String>> actions = new LinkedHashMap<ActionDescriptor, Collection<String>>();
        for (JsonNode actionNode : data.get("actions"))
        {
            ActionDescriptor action = new ActionDescriptor();
            action.setId(actionNode.get("id").asInt());
            action.setName(actionNode.get("name").asText());
            ResultDescriptor result = new ResultDescriptor();
            result.setStatus(actionNode.get("to").asText());
            action.setUnconditionalResult(result);
            if (actionNode.has("meta"))
            {
                action.getMetaAttributes().putAll(mapper.convertValue(actionNode.get("meta"), Map.class));
            }
            actions.put(action, mapper.convertValue(actionNode.get("from"), new TypeReference<List<String>>() {}));
        }

        final JiraAuthenticationContext authenticationContext = new JiraAuthenticationContext();
        WorklogManager worklogManager = new WorklogManager(worklogs);
        ComponentManager.register(Arrays.asList(applicationProperties, authenticationContext, issueManager, worklogManager,
                new WorklogHelper(issueManager, mapper.convertValue(data.get("worklogTypes"), new TypeReference<List<WorklogType>>() {})),
                new IssueUtilsBean(actions), new TimesheetProxyService(authenticationContext, issueManager, worklogManager),
                new FastLogWorkWebComponent(), new ApprovableTimesheetWebComponent(), new ExtendedWorklogService(),
                new ExtendedConstantsManager(), new JIRAVersionHelper(), new IWorkerManager()));

        SearchRequestService searchRequestService = new SearchRequestService(
                mapper.convertValue(data.get("filters"), new TypeReference<List<SearchRequest>>() {}));
        SearchProvider searchProvider = new SearchProvider(issueManager);
        DefaultResourceConfig resourceConfig = new DefaultResourceConfig();
        resourceConfig.getSingletons().add(new WorklogTypeResources());
        resourceConfig.getSingletons().add(new LogWorkGadgetRessource(new ProjectManager(), new PermissionManager(),
                applicationProperties, searchRequestService, new SearchService(), searchProvider, authenticationContext, issueManager));
        resourceConfig.getSingletons().add(new TimesheetGadgetRessource(new ProjectManager(), new PermissionManager(),
                applicationProperties, searchRequestService, new SearchService(), searchProvider, authenticationContext, issueManager,
                new FieldManager(), new CustomFieldManager(), new I18nHelper.BeanFactory(), new WorkflowManager(),
                new SimpleLinkManager(), worklogManager));
        resourceConfig.getFeatures().put(JSONConfiguration.FEATURE_POJO_MAPPING, true);
        resourceConfig.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);

        Element rest = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Host.class.getResourceAsStream("/atlassian-plugin.xml")).getElementsByTagName("rest").item(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/jira");
        context.addServlet(new ServletHolder(new ServletContainer(resourceConfig)),
                "/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version") + "/*");
        context.addFilter(new FilterHolder(new Filter()
        {
            public void init(FilterConfig _filterConfig)
            {
            }

            // A known os_username logs the request in; without one the caller is anonymous.
            public void doFilter(ServletRequest _request, ServletResponse _response, FilterChain _chain)
                    throws IOException, ServletException
            {
                String userName = _request.getParameter("os_username");
                // Here the name alone logs the user in, unlike JIRA, where a login through
                // os_username also needs the matching os_password. The context keeps no sessions
                // and the user is cleared after each request, so every request must name its user
                // again, where JIRA would keep the login in the session.
                authenticationContext.setUser(users.contains(userName) ? new User(userName) : null);
                try
                {
                    _chain.doFilter(_request, _response);
                }
                finally
                {
                    authenticationContext.setUser(null);
                }
            }

            public void destroy()
            {
            }
        }), "/*", EnumSet.of(DispatcherType.REQUEST));

        Server server = new Server(new InetSocketAddress("localhost", _port));
        server.setHandler(context);
        server.start();
        return server;
    }
}
