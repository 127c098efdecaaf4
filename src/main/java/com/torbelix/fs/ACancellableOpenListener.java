/*
 * Cancellable callback for open operations whose result includes an opened file object. Native
 * code calls the two-argument onDoneInternal, which forwards to the abstract two-argument onDone
 * and rethrows any exception on the main thread, as the base class does. The inherited
 * one-argument onDone is routed here with a null file.
 */
package com.torbelix.fs;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("tenta::fs")
/**
 * Super-class for all native cancellable two-step open listeners
 * {@hide}
 */
public abstract class ACancellableOpenListener extends ACancellable {

    @Override
    public void onDone(int result) {
        // A result delivered without a file reaches subclasses as a null openedFile, so
        // implementations must handle null.
        onDone(null, result);
    }

    public abstract void onDone(Object openedFile, int result);

    @SuppressWarnings("unused") // accessed by native
    @CalledByNative
    private void onDoneInternal(Object openedFile, int result) {
        try {
            onDone(openedFile, result);
        } catch (Exception e) {
            ACancellable.throwOnMain(e);
        }
    }
}
