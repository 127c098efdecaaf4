// Stand-in for the browser engine's (Chromium) mojo DeserializationException: malformed encoded data.
package org.chromium.mojo.bindings;

public class DeserializationException extends RuntimeException {
    public DeserializationException(String message) {
        super(message);
    }
}
