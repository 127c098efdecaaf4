// Stand-in for the browser engine's (Chromium) mojom struct url.internal.mojom.Origin: scheme, host, port.
package org.chromium.url.internal.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/**
 * Encodes scheme, host (non-nullable) and port at offsets 8, 16, 24.
 */
public final class Origin extends Struct {
    private static final DataHeader DEFAULT_STRUCT_INFO = new DataHeader(32, 0);

    public String scheme;
    public String host;
    public short port;

    public Origin() {
        super(32, 0);
    }

    @Override
    public final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(scheme, 8, false);
        encoder0.encode(host, 16, false);
        encoder0.encode(port, 24);
    }
}
