package com.torbelix.fs;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("tenta::fs")
/**
 * Super-class for all native cancellable read listeners: the read data arrives in chunks
 * {@hide}
 */
public abstract class ACancellableReadListener extends ACancellable {

    @CalledByNative
    public abstract void onStart(String path, int length);

    @CalledByNative
    public abstract void onData(byte[] data);

    @CalledByNative
    public void onProgress(float percentage) {
    }
}
