// Stand-in for JIRA's ComponentManager (see README): the registry of the components the start builds.
package com.atlassian.jira;

import com.atlassian.plugin.webresource.WebResourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ComponentManager
{
    private static final ComponentManager INSTANCE = new ComponentManager();

    private static final List<Object> components = new ArrayList<Object>();

    private final WebResourceManager webResourceManager = new WebResourceManager();

    public static ComponentManager getInstance()
    {
        return INSTANCE;
    }

    // Replaces the registered components; the start calls it once it has built them.
    public static void register(Collection<?> _components)
    {
        components.clear();
        components.addAll(_components);
    }

    // The registered component that is an instance of the type, or null.
    public static <T> T getComponentInstanceOfType(Class<T> _type)
    {
        for (Object component : components)
        {
            if (_type.isInstance(component))
            {
                return _type.cast(component);
            }
        }
        return null;
    }

    public WebResourceManager getWebResourceManager()
    {
        return webResourceManager;
    }
}
