/*
 * Dagger factory for HttpStack. Every path leads to the module's provideHttpStack, which is called
 * again on each get. The result is checked for null before it is returned.
 */
package com.lanretro.nlt.internal;

import com.lanretro.nlt.internal.productinstance.HttpStack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductInstanceModule_ProvideHttpStackFactory implements Factory<HttpStack> {
    public final ProductInstanceModule module;

    @Override
    public HttpStack get() {
        return provideInstance(this.module);
    }

    public ProductInstanceModule_ProvideHttpStackFactory(ProductInstanceModule productInstanceModule) {
        this.module = productInstanceModule;
    }

    public static ProductInstanceModule_ProvideHttpStackFactory create(ProductInstanceModule productInstanceModule) {
        return new ProductInstanceModule_ProvideHttpStackFactory(productInstanceModule);
    }

    public static HttpStack provideInstance(ProductInstanceModule productInstanceModule) {
        return proxyProvideHttpStack(productInstanceModule);
    }

    public static HttpStack proxyProvideHttpStack(ProductInstanceModule productInstanceModule) {
        // A null from the module fails here rather than reaching code that depends on an
        // HttpStack.
        return Preconditions.checkNotNull(productInstanceModule.provideHttpStack(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
