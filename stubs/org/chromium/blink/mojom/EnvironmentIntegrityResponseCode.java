// Stand-in for the browser engine's (Chromium) mojom enum blink.mojom.EnvironmentIntegrityResponseCode.
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DeserializationException;

public final class EnvironmentIntegrityResponseCode {
    public static final int SUCCESS = 0;
    public static final int INTERNAL_ERROR = 1;
    public static final int TIMEOUT = 2;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 2;

    private EnvironmentIntegrityResponseCode() {}

    public static boolean isKnownValue(int value) {
        return value >= MIN_VALUE && value <= MAX_VALUE;
    }

    public static void validate(int value) {
        if (!isKnownValue(value)) throw new DeserializationException("Invalid enum value " + value);
    }

    public static int toKnownValue(int value) {
        return value;
    }
}
