// Stand-in for the browser engine's (Chromium) ui.modelutil.PropertyModel: values by key.
package org.chromium.ui.modelutil;

import java.util.HashMap;
import java.util.Map;

public class PropertyModel {
    public static class WritableBooleanPropertyKey {}

    private final Map<Object, Object> values = new HashMap<>();

    public boolean get(WritableBooleanPropertyKey key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void set(WritableBooleanPropertyKey key, boolean value) {
        values.put(key, value);
    }
}
