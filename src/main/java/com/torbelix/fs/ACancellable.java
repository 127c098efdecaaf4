/*
 * Base class for callbacks handed to native operations. Native code polls isCancelled to see
 * whether the Java side asked to stop, and delivers the final result by calling onDoneInternal,
 * which forwards to the subclass's onDone. Any exception thrown by onDone is caught and rethrown
 * on the main thread, so it never unwinds into the native caller. The cancelled flag is shared
 * between threads and read and written only under lock.
 */
package com.torbelix.fs;

import android.os.Handler;
import android.os.Looper;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("tenta::fs")
/**
 * Super-class for all native cancellables
 * {@hide}
 */
public abstract class ACancellable {

    public final Object lock = new Object();
    public boolean cancelled;

    public ACancellable() {}

    /**
     * Posts a Runnable to the main looper that throws a RuntimeException with e as its cause;
     * nothing on the main thread catches it there.
     */
    public static void throwOnMain(Exception e) {
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                throw new RuntimeException("rethrowing", e);
            }
        });
    }

    public abstract void onDone(int result);

    /**
     * Always returns true, even if already cancelled; it only sets the flag, so native work stops
     * only when native code next checks isCancelled.
     */
    public boolean cancel() {
        synchronized (lock) {
            cancelled = true;
            return true;
        }
    }

    @CalledByNative
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * Catching here keeps exceptions from onDone out of the JNI call stack; throwOnMain surfaces
     * them later instead.
     */
    @CalledByNative
    private void onDoneInternal(int result) {
        try {
            onDone(result);
        } catch (Exception e) {
            throwOnMain(e);
        }
    }

    @CalledByNative
    private void setNative(long ptr) {
    }

    @CalledByNative
    public void nativeDestroyed(){}
}
