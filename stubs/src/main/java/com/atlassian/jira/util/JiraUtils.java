// Stand-in for JIRA's JiraUtils (see README): creates a component with its no-argument constructor.
package com.atlassian.jira.util;

public class JiraUtils
{
    public static Object loadComponent(Class _componentClass)
    {
        try
        {
            // JIRA instead fills the constructor's arguments from its components.
            return _componentClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot create " + _componentClass, e);
        }
    }
}
