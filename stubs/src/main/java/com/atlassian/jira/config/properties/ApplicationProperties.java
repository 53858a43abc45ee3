// Stand-in for JIRA's ApplicationProperties (see README): the data file's properties.
package com.atlassian.jira.config.properties;

import java.util.Map;

public class ApplicationProperties
{
    private final Map<String, String> properties;

    public ApplicationProperties(Map<String, String> _properties)
    {
        this.properties = _properties;
    }

    /**
     * Reads only the data file's map, so a key the file lacks gives null, unlike JIRA, which falls
     * back to its default properties.
     */
    public String getDefaultBackedString(String _key)
    {
        return properties.get(_key);
    }

    public boolean getOption(String _key)
    {
        return Boolean.parseBoolean(properties.get(_key));
    }
}
