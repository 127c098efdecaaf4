// Stand-in for the browser engine's (Chromium) org.chromium.base.Callback: a one-method result callback.
package org.chromium.base;

public interface Callback<T> {
    void onResult(T result);

    /** Delivers result to callback (the form hub files post as a Runnable). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void a(Callback callback, Object result) {
        callback.onResult(result);
    }
}
