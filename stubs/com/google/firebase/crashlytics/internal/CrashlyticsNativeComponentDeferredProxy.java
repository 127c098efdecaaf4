// Stand-in for Firebase Crashlytics' internal CrashlyticsNativeComponentDeferredProxy (not served here): a
// holds the native crash component once its provider becomes available.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public final class CrashlyticsNativeComponentDeferredProxy {
    private volatile Object component;

    public static void a(CrashlyticsNativeComponentDeferredProxy proxy, Provider<?> provider) {
        proxy.component = provider.get();
    }
}
