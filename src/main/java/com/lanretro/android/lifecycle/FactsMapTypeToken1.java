package com.lanretro.android.lifecycle;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type token used to convert the arbitrary Facts json to a (String, String) Map.
 */
class FactsMapTypeToken1 extends TypeToken<Map<String, String>> {
    /**
     * Subclassing TypeToken keeps Map<String, String> visible to Gson despite erasure.
     */
    public FactsMapTypeToken1() {
    }
}
