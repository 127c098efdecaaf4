// Stand-in for the browser engine's (Chromium) mojo MessageHeader: 24 bytes in front of a service message
// payload (size 24, version, type, flags, request id). Flag 1 asks for a response, 2 marks one.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MessageHeader {
    public static final int SIZE = 24;
    public static final int MESSAGE_EXPECTS_RESPONSE_FLAG = 1;
    public static final int MESSAGE_IS_RESPONSE_FLAG = 2;

    private final int type;
    private final int flags;
    private final long requestId;

    public MessageHeader(int type) {
        this(type, 0, 0L);
    }

    public MessageHeader(int type, int flags, long requestId) {
        this.type = type;
        this.flags = flags;
        this.requestId = requestId;
    }

    /**
     * Accepts only the 24-byte form with a request id, while Chromium also reads the 16-byte
     * header without one.
     */
    MessageHeader(ByteBuffer data) {
        ByteBuffer b = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        if (b.remaining() < SIZE || b.getInt(0) != SIZE) throw new DeserializationException("bad message header");
        type = b.getInt(8);
        flags = b.getInt(12);
        requestId = b.getLong(16);
    }

    void encode(ByteBuffer b) {
        b.putInt(0, SIZE).putInt(4, 0).putInt(8, type).putInt(12, flags).putLong(16, requestId);
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public long getRequestId() {
        return requestId;
    }

    public boolean validateHeader(int expectedFlags) {
        // Compares all flag bits, while Chromium checks only the response bits and ignores others
        // such as the sync flag.
        return flags == expectedFlags;
    }

    public boolean validateHeader(int expectedType, int expectedFlags) {
        return type == expectedType && flags == expectedFlags;
    }
}
