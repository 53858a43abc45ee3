// Stand-in for JIRA's VelocityRequestContext (see README): the canonical base URL, and its path as the base URL.
package com.atlassian.jira.util.velocity;

import java.net.URI;

public class VelocityRequestContext
{
    private final String canonicalBaseUrl;

    public VelocityRequestContext(String _canonicalBaseUrl)
    {
        this.canonicalBaseUrl = _canonicalBaseUrl;
    }

    public String getCanonicalBaseUrl()
    {
        return canonicalBaseUrl;
    }

    public String getBaseUrl()
    {
        return URI.create(canonicalBaseUrl).getPath();
    }
}
