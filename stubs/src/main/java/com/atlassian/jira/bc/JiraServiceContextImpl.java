// Stand-in for JIRA's JiraServiceContextImpl (see README): the user a service call is made for.
package com.atlassian.jira.bc;

import com.atlassian.crowd.embedded.api.User;

public class JiraServiceContextImpl
{
    private final User user;

    public JiraServiceContextImpl(User _user)
    {
        this.user = _user;
    }

    public User getUser()
    {
        return user;
    }
}
