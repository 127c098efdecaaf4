// Stand-in for the browser engine's (Chromium) mojo Struct: base of the generated mojom structs.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.chromium.mojo.system.Core;

public abstract class Struct {
    private final int encodedBaseSize;
    private final int version;

    protected Struct(int encodedBaseSize, int version) {
        this.encodedBaseSize = encodedBaseSize;
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    protected abstract void encode(Encoder encoder);

    public Message serialize(Core core) {
        Encoder encoder = new Encoder(core, encodedBaseSize);
        encode(encoder);
        return encoder.getMessage();
    }

    public ServiceMessage serializeWithHeader(Core core, MessageHeader header) {
        Message payload = serialize(core);
        ByteBuffer out = ByteBuffer.allocate(MessageHeader.SIZE + payload.getData().remaining()).order(ByteOrder.LITTLE_ENDIAN);
        header.encode(out);
        out.position(MessageHeader.SIZE);
        out.put(payload.getData().duplicate());
        out.flip();
        return new ServiceMessage(new Message(out, payload.getHandles()));
    }
}
