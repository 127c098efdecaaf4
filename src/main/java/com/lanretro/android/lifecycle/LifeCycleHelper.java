package com.lanretro.android.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretro.symlog.SymLog;

import java.util.Map;

/**
 * Helpers that store facts as prefixed strings: success as "=value", errors as "er=message" or
 * "ex=class name", and any null as "0".
 */
public final class LifeCycleHelper {

    /**
     * Sets a given key and exception into the map and this whose value is prepended with "ex=".
     *
     * @param map not null
     * @param key not null
     * @param exception null stores "0" at this key
     */
    public static void setFactError(@NonNull Map<String, String> map, @NonNull String key, @Nullable Exception exception) {
        final String value;
        if (exception == null) {
            value = null;
        } else {
            // Only the exception class name is stored, e.g. "ex=java.io.IOException"; the message
            // is dropped.
            value = String.format("ex=%s", exception.getClass().getName());
        }
        putFact(key, value, map);
    }

    /**
     * Sets a given key and string into the map and this whose value is prepended with "er=".
     *
     * @param map not null
     * @param key not null
     * @param errorMessage null stores "0" at this key
     */
    public static void setFactError(@NonNull Map<String, String> map, @NonNull String key, @Nullable String errorMessage) {
        final String value;
        if (errorMessage == null) {
            value = null;
        } else {
            // Example: "MissingSignature" is stored as "er=MissingSignature".
            value = String.format("er=%s", errorMessage);
        }
        putFact(key, value, map);
    }

    /**
     * Sets a given key and value into the map and this whose value is prepended with "=".
     *
     * @param map null or not null
     * @param key not null
     * @param value null or not null. nulls will be handled
     */
    public static void setFactSuccess(@NonNull Map<String, String> map, @NonNull String key, @Nullable String value) {
        final String valueToPut;
        if (value == null) {
            valueToPut = null;
        } else {
            // Example: "1.2" is stored as "=1.2". A null value becomes "0", not "=0".
            valueToPut = String.format("=%s", value);
        }
        putFact(key, valueToPut, map);
    }

    /**
     * Sets a given key and value into the map after converting the value to a String.
     *
     * @param map null or not null
     * @param key not null
     * @param value not null
     */
    public static void setFactSuccess(@NonNull Map<String, String> map, @NonNull String key, boolean value) {
        // Example: true is stored as "=true".
        setFactSuccess(map, key, Boolean.toString(value));
    }

    /**
     * Sets a given key and value into the map after converting the value to a String.
     *
     * @param map null or not null
     * @param key not null
     * @param value not null
     */
    public static void setFactSuccess(@NonNull Map<String, String> map, @NonNull String key, char value) {
        setFactSuccess(map, key, Character.toString(value));
    }

    /**
     * Sets a given key and value into the map after converting the value to a String.
     *
     * @param map null or not null
     * @param key not null
     * @param value not null
     */
    public static void setFactSuccess(@NonNull Map<String, String> map, @NonNull String key, double value) {
        setFactSuccess(map, key, Double.toString(value));
    }

    /**
     * Sets a given key and value into the map after converting the value to a String.
     *
     * @param map null or not null
     * @param key not null
     * @param value not null
     */
    public static void setFactSuccess(@NonNull Map<String, String> map, @NonNull String key, float value) {
        setFactSuccess(map, key, Float.toString(value));
    }

    /**
     * Sets a given key and value into the map after converting the value to a String.
     *
     * @param map null or not null
     * @param key not null
     * @param value not null
     */
    public static void setFactSuccess(@NonNull Map<String, String> map, @NonNull String key, int value) {
        setFactSuccess(map, key, Integer.toString(value));
    }

    /**
     * Sets a given key and value into the map after converting the value to a String.
     *
     * @param map null or not null
     * @param key not null
     * @param value not null
     */
    public static void setFactSuccess(@NonNull Map<String, String> map, @NonNull String key, long value) {
        setFactSuccess(map, key, Long.toString(value));
    }

    /**
     * A null map or key is logged and skipped. A null value is stored as "0", so a missing value
     * and an error without detail look the same.
     */
    public static void putFact(String key, String value, Map map) {
        if (map == null) {
            SymLog.w("LifeCycleHelper", "skipping fact; map is null");
        } else {
            if (key == null) {
                SymLog.w("LifeCycleHelper", "skipping fact; key is null");
            } else if (value == null) {
                map.put(key, "0");
            } else {
                map.put(key, value);
            }
        }
    }

}
