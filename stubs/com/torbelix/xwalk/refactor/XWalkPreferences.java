// Stand-in for the embedded browser engine's global preferences (com.torbelix.xwalk.refactor.XWalkPreferences).
package com.torbelix.xwalk.refactor;

import java.util.concurrent.ConcurrentHashMap;

public class XWalkPreferences {
    private static final ConcurrentHashMap<String, Boolean> values = new ConcurrentHashMap<>();

    public static void setValue(String key, boolean enabled) {
        values.put(key, enabled);
    }

    public static boolean getBooleanValue(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
