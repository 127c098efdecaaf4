package com.torbelix.fs;

import com.torbelix.fs.data.AVaultItem;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("tenta::fs")
/**
 * Receives the entries of a folder listing one by one, then onDone with the listing's result
 * {@hide}
 */
public abstract class IAsyncList extends ACancellable {

    @CalledByNative
    public abstract void onNewEntry(AVaultItem item);
}
