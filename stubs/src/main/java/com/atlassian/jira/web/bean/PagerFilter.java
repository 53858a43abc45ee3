// Stand-in for JIRA's PagerFilter (see README): how many results a search gives at most.
package com.atlassian.jira.web.bean;

public class PagerFilter
{
    private final int max;

    public PagerFilter(int _max)
    {
        this.max = _max;
    }

    public int getMax()
    {
        return max;
    }
}
