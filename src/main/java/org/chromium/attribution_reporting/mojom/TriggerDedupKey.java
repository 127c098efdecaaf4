/*
 * Carries one 64-bit value in a 16-byte Mojo struct: an 8-byte header followed by the long at
 * offset 8, which is decoded and encoded at that same offset.
 */
package org.chromium.attribution_reporting.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class TriggerDedupKey extends Struct {

    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public long value;

    public static TriggerDedupKey deserialize(Message message) {
        return decode(new Decoder(message));
    }

    private TriggerDedupKey(int version) {
        super(STRUCT_SIZE, version);
    }

    public TriggerDedupKey() {
        this(0);
    }

    public static TriggerDedupKey deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /**
     * Returns null for a null decoder; otherwise the header must match a version in VERSION_ARRAY
     * before the long is read.
     */
    public static TriggerDedupKey decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        TriggerDedupKey result;
        // The finally block undoes this depth increase even when header validation throws.
        decoder.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            int mainVersion = mainDataHeader.elementsOrVersion;
            result = new TriggerDedupKey(mainVersion);
            result.value = decoder.readLong(8);
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    public final void encode(Encoder encoder) {
        // Moves past the header described by DEFAULT_STRUCT_INFO and writes value at offset 8,
        // mirroring readLong(8) in decode.
        encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO).encode(value, 8);
    }
}
