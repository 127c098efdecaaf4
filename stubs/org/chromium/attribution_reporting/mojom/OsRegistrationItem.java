// Stand-in for the browser engine's (Chromium) mojom struct attribution_reporting.mojom.OsRegistrationItem
// (the element of the tree's OsRegistration): a registration URL and its type.
package org.chromium.attribution_reporting.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

public final class OsRegistrationItem extends Struct {
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};

    public String url;
    public int type;

    public OsRegistrationItem() {
        super(24, 0);
    }

    public static OsRegistrationItem decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            decoder.readAndValidateDataHeader(VERSION_ARRAY);
            OsRegistrationItem result = new OsRegistrationItem();
            result.url = decoder.readString(8, false);
            result.type = decoder.readInt(16);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    public final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        encoder0.encode(url, 8, false);
        encoder0.encode(type, 16);
    }
}
