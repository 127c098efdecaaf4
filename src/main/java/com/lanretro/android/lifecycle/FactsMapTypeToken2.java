package com.lanretro.android.lifecycle;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type token used to convert the arbitrary Facts json to a (String, String) Map.
 */
class FactsMapTypeToken2 extends TypeToken<Map<String, String>> {
    /**
     * The subclass preserves the generic Map<String, String> type for Gson at runtime.
     */
    public FactsMapTypeToken2() {
    }
}
