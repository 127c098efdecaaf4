// Stand-in for the browser engine's (Chromium) mojo Encoder: writes structs little-endian into one growing
// buffer; structs and arrays are placed at the end (8-byte aligned) and pointed to by relative 64-bit offsets
// (0 = null).
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.chromium.mojo.system.Core;
import org.chromium.mojo.system.UntypedHandle;

public class Encoder {
    /** Array nullability bit, as in the arrayNullability arguments. */
    public static final int ARRAY_NULLABLE = 1;
    public static final int UNSPECIFIED_ARRAY_LENGTH = -1;

    private static final class State {
        ByteBuffer buffer;
        int dataEnd;
        final List<UntypedHandle> handles = new ArrayList<>();

        State(int sizeHint) {
            buffer = ByteBuffer.allocate(Math.max(64, sizeHint)).order(ByteOrder.LITTLE_ENDIAN);
        }

        int claim(int size) {
            int start = dataEnd;
            dataEnd = start + ((size + 7) & ~7);
            if (dataEnd > buffer.capacity()) {
                ByteBuffer bigger = ByteBuffer.allocate(Math.max(dataEnd, buffer.capacity() * 2)).order(ByteOrder.LITTLE_ENDIAN);
                buffer.position(0);
                buffer.limit(start);
                bigger.put(buffer);
                buffer = bigger;
                buffer.clear();
            }
            return start;
        }
    }

    private final State state;
    private final int base;

    /**
     * The core is ignored, while Chromium keeps it for encoding handles and interfaces; the
     * handles list is never added to, so messages built here carry no handles.
     */
    public Encoder(Core core, int sizeHint) {
        this(new State(sizeHint), 0);
    }

    private Encoder(State state, int base) {
        this.state = state;
        this.base = base;
    }

    public Message getMessage() {
        ByteBuffer out = state.buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        out.position(0);
        out.limit(state.dataEnd);
        return new Message(out, state.handles);
    }

    /** Claims room for a struct with dataHeader at the end of the buffer and returns its encoder. */
    public Encoder getEncoderAtDataOffset(DataHeader dataHeader) {
        int start = state.claim(dataHeader.size);
        Encoder encoder = new Encoder(state, start);
        encoder.encode(dataHeader.size, 0);
        encoder.encode(dataHeader.elementsOrVersion, 4);
        return encoder;
    }

    public void encode(boolean value, int offset, int bit) {
        int at = base + offset;
        byte b = state.buffer.get(at);
        state.buffer.put(at, (byte) (value ? b | (1 << bit) : b & ~(1 << bit)));
    }

    public void encode(byte value, int offset) {
        state.buffer.put(base + offset, value);
    }

    public void encode(short value, int offset) {
        state.buffer.putShort(base + offset, value);
    }

    public void encode(int value, int offset) {
        state.buffer.putInt(base + offset, value);
    }

    public void encode(long value, int offset) {
        state.buffer.putLong(base + offset, value);
    }

    public void encode(Struct value, int offset, boolean nullable) {
        if (value == null) {
            encodeNullPointer(offset, nullable);
            return;
        }
        pointToNext(offset);
        value.encode(this);
    }

    public void encode(String value, int offset, boolean nullable) {
        if (value == null) {
            encodeNullPointer(offset, nullable);
            return;
        }
        encode(value.getBytes(StandardCharsets.UTF_8), offset, nullable ? ARRAY_NULLABLE : 0, UNSPECIFIED_ARRAY_LENGTH);
    }

    public void encode(byte[] value, int offset, int arrayNullability, int expectedLength) {
        if (value == null) {
            encodeNullPointer(offset, (arrayNullability & ARRAY_NULLABLE) != 0);
            return;
        }
        if (expectedLength != UNSPECIFIED_ARRAY_LENGTH && value.length != expectedLength) {
            throw new SerializationException("array has " + value.length + " elements, expected " + expectedLength);
        }
        Encoder array = arrayAt(offset, value.length, DataHeader.HEADER_SIZE + value.length);
        for (int i = 0; i < value.length; i++) array.encode(value[i], DataHeader.HEADER_SIZE + i);
    }

    /** Writes an array of length pointers at offset and returns its encoder (elements at 8 + 8 * i). */
    public Encoder encodePointerArray(int length, int offset, int expectedLength) {
        if (expectedLength != UNSPECIFIED_ARRAY_LENGTH && length != expectedLength) {
            throw new SerializationException("array has " + length + " elements, expected " + expectedLength);
        }
        return arrayAt(offset, length, DataHeader.HEADER_SIZE + 8 * length);
    }

    public void encodeNullPointer(int offset, boolean nullable) {
        if (!nullable) throw new SerializationException("null for a non-nullable field");
        encode(0L, offset);
    }

    private Encoder arrayAt(int offset, int elements, int size) {
        int start = state.claim(size);
        encode((long) (start - (base + offset)), offset);
        Encoder array = new Encoder(state, start);
        array.encode(size, 0);
        array.encode(elements, 4);
        return array;
    }

    private void pointToNext(int offset) {
        encode((long) (state.dataEnd - (base + offset)), offset);
    }
}
