// Stand-in for the browser engine's (Chromium) mojo Message: encoded bytes plus handles.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import org.chromium.mojo.system.UntypedHandle;

public class Message {
    private final ByteBuffer data;
    private final List<? extends UntypedHandle> handles;

    public Message(ByteBuffer data, List<? extends UntypedHandle> handles) {
        this.data = data.slice().order(ByteOrder.LITTLE_ENDIAN);
        this.handles = handles;
    }

    public ByteBuffer getData() {
        return data;
    }

    public List<? extends UntypedHandle> getHandles() {
        return handles;
    }

    public ServiceMessage asServiceMessage() {
        return new ServiceMessage(this);
    }
}
