// Stand-in for the browser engine's (Chromium) mojo Decoder: reads what Encoder wrote, checking sizes,
// versions and nesting depth; bad data throws DeserializationException.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Decoder {
    private static final int MAX_DEPTH = 100;

    /**
     * Tracks only the nesting depth; Chromium's validator also claims memory in order, rejecting
     * overlapping or backward pointers, and claims handles.
     */
    private static final class Validator {
        int depth;
    }

    private final ByteBuffer data;
    private final int base;
    private final Validator validator;

    public Decoder(Message message) {
        this(message.getData().duplicate().order(ByteOrder.LITTLE_ENDIAN), 0, new Validator());
    }

    private Decoder(ByteBuffer data, int base, Validator validator) {
        this.data = data;
        this.base = base;
        this.validator = validator;
    }

    public void increaseStackDepth() {
        if (++validator.depth > MAX_DEPTH) throw new DeserializationException("recursion depth limit exceeded");
    }

    public void decreaseStackDepth() {
        validator.depth--;
    }

    public DataHeader readDataHeader() {
        check(base, DataHeader.HEADER_SIZE);
        DataHeader header = new DataHeader(data.getInt(base), data.getInt(base + 4));
        if (header.size < DataHeader.HEADER_SIZE) throw new DeserializationException("header size too small");
        check(base, header.size);
        return header;
    }

    /** The header must match its version's size; a newer version than known must be at least as big. */
    public DataHeader readAndValidateDataHeader(DataHeader[] versionArray) {
        DataHeader header = readDataHeader();
        DataHeader latest = versionArray[versionArray.length - 1];
        // Needs an exact version match, where Chromium accepts an unlisted version between known
        // ones by checking it against the nearest lower known version.
        if (header.elementsOrVersion <= latest.elementsOrVersion) {
            for (DataHeader known : versionArray) {
                if (known.elementsOrVersion == header.elementsOrVersion) {
                    if (known.size != header.size) throw new DeserializationException("size does not match version");
                    return header;
                }
            }
            throw new DeserializationException("unknown version " + header.elementsOrVersion);
        }
        if (header.size < latest.size) throw new DeserializationException("struct too small for its version");
        return header;
    }

    public DataHeader readDataHeaderForPointerArray(int expectedLength) {
        return readArrayHeader(8, expectedLength);
    }

    public boolean readBoolean(int offset, int bit) {
        check(base + offset, 1);
        return (data.get(base + offset) & (1 << bit)) != 0;
    }

    public byte readByte(int offset) {
        check(base + offset, 1);
        return data.get(base + offset);
    }

    public short readShort(int offset) {
        check(base + offset, 2);
        return data.getShort(base + offset);
    }

    public int readInt(int offset) {
        check(base + offset, 4);
        return data.getInt(base + offset);
    }

    public long readLong(int offset) {
        check(base + offset, 8);
        return data.getLong(base + offset);
    }

    /** The decoder at the pointer stored at offset, or null for a null pointer (refused unless nullable). */
    public Decoder readPointer(int offset, boolean nullable) {
        long pointer = readLong(offset);
        if (pointer == 0) {
            if (!nullable) throw new DeserializationException("null pointer for a non-nullable field");
            return null;
        }
        long target = (long) base + offset + pointer;
        if (pointer < 0 || target > data.limit() - DataHeader.HEADER_SIZE) throw new DeserializationException("pointer out of range");
        return new Decoder(data, (int) target, validator);
    }

    public byte[] readBytes(int offset, int arrayNullability, int expectedLength) {
        Decoder d = readPointer(offset, (arrayNullability & Encoder.ARRAY_NULLABLE) != 0);
        if (d == null) return null;
        DataHeader header = d.readArrayHeader(1, expectedLength);
        byte[] result = new byte[header.elementsOrVersion];
        for (int i = 0; i < result.length; i++) result[i] = d.data.get(d.base + DataHeader.HEADER_SIZE + i);
        return result;
    }

    public String readString(int offset, boolean nullable) {
        byte[] bytes = readBytes(offset, nullable ? Encoder.ARRAY_NULLABLE : 0, Encoder.UNSPECIFIED_ARRAY_LENGTH);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private DataHeader readArrayHeader(int elementSize, int expectedLength) {
        DataHeader header = readDataHeader();
        if (header.size < DataHeader.HEADER_SIZE + (long) elementSize * header.elementsOrVersion) {
            throw new DeserializationException("array too small for its elements");
        }
        if (expectedLength != Encoder.UNSPECIFIED_ARRAY_LENGTH && header.elementsOrVersion != expectedLength) {
            throw new DeserializationException("array has " + header.elementsOrVersion + " elements, expected " + expectedLength);
        }
        return header;
    }

    private void check(int at, int size) {
        if (at < 0 || (long) at + size > data.limit()) throw new DeserializationException("read past the end of the message");
    }
}
