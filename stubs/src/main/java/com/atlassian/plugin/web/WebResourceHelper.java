// Stand-in for JIRA's WebResourceHelper (see README): the host serves no web resources (the gadgets'
// CSS and JavaScript), so there are no parameters for them.
package com.atlassian.plugin.web;

import java.util.Collections;
import java.util.Map;

public class WebResourceHelper
{
    public static Map<String, Object> getWebResourceParameters()
    {
        return Collections.emptyMap();
    }
}
