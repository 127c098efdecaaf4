package com.torbelix.fs;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("tenta::fs")
/**
 * Super-class for all native cancellables that report the progress of a transfer
 * {@hide}
 */
public abstract class ACancellableProgress extends ACancellable {

    /**
     * Called once the transfer knows its file and its length.
     */
    @CalledByNative
    public abstract void onStart(String path, int length);

    /**
     * Percentage 0..100 of the transfer.
     */
    @CalledByNative
    public void onProgress(float percentage) {
    }
}
