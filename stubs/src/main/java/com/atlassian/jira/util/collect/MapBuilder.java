// Stand-in for JIRA's MapBuilder (see README).
package com.atlassian.jira.util.collect;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder<K, V>
{
    private final Map<K, V> map = new LinkedHashMap<K, V>();

    public static <K, V> MapBuilder<K, V> newBuilder()
    {
        return new MapBuilder<K, V>();
    }

    public MapBuilder<K, V> add(K _key, V _value)
    {
        map.put(_key, _value);
        return this;
    }

    public MapBuilder<K, V> addAll(Map<? extends K, ? extends V> _map)
    {
        map.putAll(_map);
        return this;
    }

    // A copy: later additions do not change it.
    public Map<K, V> toMap()
    {
        return new LinkedHashMap<K, V>(map);
    }
}
