// Stand-in for JIRA's I18nHelper (see README): the host has no translations, so a key is its own text.
package com.atlassian.jira.util;

import java.util.Locale;

public class I18nHelper
{
    public String getText(String _key)
    {
        return _key;
    }

    public Locale getLocale()
    {
        return Locale.getDefault();
    }

    // No member of it is called.
    public static class BeanFactory
    {
    }
}
