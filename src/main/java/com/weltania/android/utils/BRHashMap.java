/*
 * Collects request parameters as strings, in insertion order.
 */
package com.weltania.android.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求参数，put 可链式调用
 */
public class BRHashMap {
    private final Map<String, String> map = new LinkedHashMap<>();

    public BRHashMap() {
    }

    public BRHashMap(String key, Object value) {
        put(key, value);
    }

    public BRHashMap put(String key, Object value) {
        // Null becomes ""; other values go through String.valueOf, so 5 becomes "5". A repeated
        // key keeps its first position but takes the new value.
        map.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return map.entrySet();
    }
}
