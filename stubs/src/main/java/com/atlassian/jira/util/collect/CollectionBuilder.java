// Stand-in for JIRA's CollectionBuilder (see README).
package com.atlassian.jira.util.collect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionBuilder<T>
{
    private final List<T> elements;

    private CollectionBuilder(List<T> _elements)
    {
        this.elements = _elements;
    }

    @SafeVarargs
    public static <T> CollectionBuilder<T> newBuilder(T... _elements)
    {
        return new CollectionBuilder<T>(Arrays.asList(_elements));
    }

    /**
     * A mutable copy here; JIRA's asList returns an immutable list.
     */
    public List<T> asList()
    {
        return new ArrayList<T>(elements);
    }
}
