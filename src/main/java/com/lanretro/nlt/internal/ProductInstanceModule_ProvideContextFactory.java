/*
 * Dagger factory that yields the Context supplied by ProductInstanceModule. get, create and
 * provideInstance all lead to proxyProvideContext, which calls the module's provideContext. That
 * call runs again on every get.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductInstanceModule_ProvideContextFactory implements Factory<Context> {
    public final ProductInstanceModule module;

    @Override
    public Context get() {
        return provideInstance(this.module);
    }

    public ProductInstanceModule_ProvideContextFactory(ProductInstanceModule productInstanceModule) {
        this.module = productInstanceModule;
    }

    public static ProductInstanceModule_ProvideContextFactory create(ProductInstanceModule productInstanceModule) {
        return new ProductInstanceModule_ProvideContextFactory(productInstanceModule);
    }

    public static Context provideInstance(ProductInstanceModule productInstanceModule) {
        return proxyProvideContext(productInstanceModule);
    }

    public static Context proxyProvideContext(ProductInstanceModule productInstanceModule) {
        // A null from the module fails here with a NullPointerException carrying this message,
        // rather than passing null into the graph.
        return Preconditions.checkNotNull(productInstanceModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
