// Stand-in for the browser engine's (Chromium) mojo SerializationException: a value that may not be encoded.
package org.chromium.mojo.bindings;

public class SerializationException extends RuntimeException {
    public SerializationException(String message) {
        super(message);
    }
}
