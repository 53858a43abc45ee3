// Stand-in for JIRA's User (see README): a user of the data file, by name.
package com.atlassian.crowd.embedded.api;

public class User
{
    private final String name;

    public User(String _name)
    {
        this.name = _name;
    }

    public String getName()
    {
        return name;
    }
}
