// Stand-in for the browser engine's (Chromium) mojo SideEffectFreeCloseable: closing does nothing.
package org.chromium.mojo.bindings;

import java.io.Closeable;

public abstract class SideEffectFreeCloseable implements Closeable {
    @Override
    public void close() {}
}
