// Stand-in for JIRA's EasyMap (see README).
package com.atlassian.core.util.map;

import java.util.HashMap;
import java.util.Map;

public class EasyMap
{
    public static Map build(Object _key, Object _value)
    {
        Map map = new HashMap();
        map.put(_key, _value);
        return map;
    }
}
