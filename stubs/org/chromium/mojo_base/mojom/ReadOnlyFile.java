// Stand-in for the browser engine's (Chromium) mojom struct mojo_base.mojom.ReadOnlyFile: without native
// handles it names the file by path.
package org.chromium.mojo_base.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

public final class ReadOnlyFile extends Struct {
    private static final DataHeader DEFAULT_STRUCT_INFO = new DataHeader(16, 0);

    public String path;

    public ReadOnlyFile() {
        super(16, 0);
    }

    @Override
    public final void encode(Encoder encoder) {
        encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO).encode(path, 8, false);
    }
}
