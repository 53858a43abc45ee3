// Stand-in for JIRA's JiraAuthenticationContext (see README): the request's user, set by the start's filter.
package com.atlassian.jira.security;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.util.I18nHelper;

public class JiraAuthenticationContext
{
    private final ThreadLocal<User> user = new ThreadLocal<User>();
    private final I18nHelper i18nHelper = new I18nHelper();

    public User getUser()
    {
        return user.get();
    }

    public void setUser(User _user)
    {
        user.set(_user);
    }

    public I18nHelper getI18nHelper()
    {
        return i18nHelper;
    }
}
