// Stand-in for the time-tracking plugin's IRenderedWebComponent (see README): renders HTML from parameters.
package com.atlassian.jira.web.component;

import java.util.Map;

public interface IRenderedWebComponent
{
    String getViewHtml(Map _params);
}
