// Stand-in for the browser engine's (Chromium) mojo MessageReceiver.
package org.chromium.mojo.bindings;

import java.io.Closeable;

public interface MessageReceiver extends Closeable {
    boolean accept(Message message);

    @Override
    void close();
}
