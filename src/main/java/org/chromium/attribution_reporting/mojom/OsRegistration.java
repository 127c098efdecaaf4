/*
 * Converts an OsRegistration between its Mojo wire form and Java objects. The deserialize methods
 * wrap bytes in a Message and a Decoder. decode validates the header and reads the items pointer
 * array, and encode writes the same layout back. Each item's own fields are handled by
 * OsRegistrationItem, which is reached through one 8-byte pointer per element.
 */
package org.chromium.attribution_reporting.mojom;

import interop.InteropHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class OsRegistration extends Struct {

    /**
     * Sixteen bytes: the 8-byte data header, then the single 8-byte pointer slot at offset 8 that
     * holds items.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public OsRegistrationItem[] items;

    public static OsRegistration deserialize(Message message) {
        return decode(new Decoder(message));
    }

    private OsRegistration(int version) {
        super(STRUCT_SIZE, version);
    }

    public OsRegistration() {
        this(0);
    }

    public static OsRegistration deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    public static OsRegistration decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        OsRegistration result;
        // Depth is raised before nested data is read and lowered in the finally block, so it stays
        // balanced even when a header check or pointer read throws.
        decoder.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            int mainVersion = mainDataHeader.elementsOrVersion;
            result = new OsRegistration(mainVersion);
            {
                // The false argument marks the items pointer as non-nullable on read.
                Decoder decoder1 = decoder.readPointer(8, false);
                {
                    DataHeader si1 = decoder1.readDataHeaderForPointerArray(Encoder.UNSPECIFIED_ARRAY_LENGTH);
                    result.items = new OsRegistrationItem[si1.elementsOrVersion];
                    for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                        {
                            // Pointer slots follow the array header at 8 bytes each; for example,
                            // element 2 sits 2 * 8 = 16 bytes past the header.
                            Decoder decoder2 =
                                    InteropHelpers.readPointerAt(
                                            i1, DataHeader.HEADER_SIZE, 8, decoder1, false);
                            result.items[i1] = OsRegistrationItem.decode(decoder2);
                        }
                    }
                }
            }
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    public final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        if (items != null) {
            // Writes the array header with items.length and 8-byte element slots; each element is
            // then encoded at the offsets that decode reads.
            Encoder encoder1 = encoder0.encodePointerArray(items.length, 8, Encoder.UNSPECIFIED_ARRAY_LENGTH);
            for (int i0 = 0; i0 < items.length; ++i0) {
                encoder1.encode(items[i0], DataHeader.HEADER_SIZE + 8 * i0, false);
            }
        } else {
            encoder0.encodeNullPointer(8, false);
        }
    }
}
