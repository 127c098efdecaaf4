/*
 * Supplies the module's WebViewClient with no inputs. The cloud-connect component injects it into
 * the activity only through DoubleCheck.lazy, so each activity creates it at most once, on first
 * use.
 */
package com.lanretro.nlt.internal;

import android.webkit.WebViewClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionModule_ProvideWebViewClientFactory implements Factory<WebViewClient> {
    public final ConnectionModule module;

    public ConnectionModule_ProvideWebViewClientFactory(ConnectionModule module) {
        this.module = module;
    }

    @Override
    public WebViewClient get() {
        return provideInstance(module);
    }

    public static ConnectionModule_ProvideWebViewClientFactory create(ConnectionModule module) {
        return new ConnectionModule_ProvideWebViewClientFactory(module);
    }

    public static WebViewClient provideInstance(ConnectionModule module) {
        return proxyProvideWebViewClient(module);
    }

    /**
     * A null WebViewClient throws a NullPointerException here.
     */
    public static WebViewClient proxyProvideWebViewClient(ConnectionModule instance) {
        return Preconditions.checkNotNull(instance.provideWebViewClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
