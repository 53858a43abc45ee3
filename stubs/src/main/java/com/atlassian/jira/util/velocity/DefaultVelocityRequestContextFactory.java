// Stand-in for JIRA's DefaultVelocityRequestContextFactory (see README): base URLs from "jira.baseurl".
package com.atlassian.jira.util.velocity;

import com.atlassian.jira.config.properties.ApplicationProperties;

public class DefaultVelocityRequestContextFactory
{
    private final ApplicationProperties applicationProperties;

    public DefaultVelocityRequestContextFactory(ApplicationProperties _applicationProperties)
    {
        this.applicationProperties = _applicationProperties;
    }

    public VelocityRequestContext getJiraVelocityRequestContext()
    {
        // Never uses a current request; JIRA's would use one first.
        return new VelocityRequestContext(applicationProperties.getDefaultBackedString("jira.baseurl"));
    }
}
