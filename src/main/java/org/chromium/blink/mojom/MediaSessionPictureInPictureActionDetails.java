/*
 * Converts one boolean flag to and from a 16-byte Mojo struct, where the flag is bit 0 of the byte
 * at offset 8, just after the header. Both deserialize overloads end in decode, and encode writes
 * the flag at that same position.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class MediaSessionPictureInPictureActionDetails extends Struct {
    private static final int STRUCT_SIZE = 16;

    /**
     * Only version 0 with a size of 16 bytes is known, so this is what readAndValidateDataHeader
     * checks the incoming header against.
     */
    private static final DataHeader VERSION_ARRAY[] = { new DataHeader(16, 0) };
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public boolean automatic;

    private MediaSessionPictureInPictureActionDetails(int version) {
        super(STRUCT_SIZE, version);
    }

    public static MediaSessionPictureInPictureActionDetails deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public MediaSessionPictureInPictureActionDetails() {
        this(0);
    }

    public static MediaSessionPictureInPictureActionDetails deserialize(ByteBuffer data) {
        // The handle list is empty because this struct carries no handles.
        return deserialize(new Message(data, new ArrayList<>()));
    }

    public static MediaSessionPictureInPictureActionDetails decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        // The finally block restores the depth even when header validation throws.
        decoder.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            // The instance keeps the version read from the header rather than 0.
            MediaSessionPictureInPictureActionDetails result = new MediaSessionPictureInPictureActionDetails(mainDataHeader.elementsOrVersion);
            result.automatic = decoder.readBoolean(8, 0);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    public final void encode(Encoder encoder) {
        Encoder encoderForStruct = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoderForStruct.encode(this.automatic, 8, 0);
    }
}
