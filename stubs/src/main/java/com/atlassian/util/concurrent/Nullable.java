// Stand-in for the Nullable annotation of JIRA's concurrency utilities (see README).
package com.atlassian.util.concurrent;

public @interface Nullable
{
}
