// Stand-in for the browser engine's (Chromium) mojo DataHeader: the 8-byte header (byte size, then element
// count or version) in front of every encoded struct and array.
package org.chromium.mojo.bindings;

public final class DataHeader {
    public static final int HEADER_SIZE = 8;

    public final int size;
    public final int elementsOrVersion;

    public DataHeader(int size, int elementsOrVersion) {
        this.size = size;
        this.elementsOrVersion = elementsOrVersion;
    }
}
