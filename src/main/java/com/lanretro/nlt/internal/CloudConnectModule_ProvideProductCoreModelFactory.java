/*
 * Builds a ProductCoreModel from the module, using a Context read from contextProvider on each
 * get(). The cloud-connect component wraps this factory in DoubleCheck.lazy. Each injected Lazy
 * therefore calls it at most once, on its first get(), and then reuses that result.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import com.lanretro.nlt.internal.productinstance.ProductCoreModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudConnectModule_ProvideProductCoreModelFactory implements Factory<ProductCoreModel> {
    public final CloudConnectModule module;

    public final javax.inject.Provider<Context> contextProvider;

    public CloudConnectModule_ProvideProductCoreModelFactory(CloudConnectModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ProductCoreModel get() {
        return provideInstance(module, contextProvider);
    }

    public static CloudConnectModule_ProvideProductCoreModelFactory create(CloudConnectModule module, javax.inject.Provider<Context> contextProvider) {
        return new CloudConnectModule_ProvideProductCoreModelFactory(module, contextProvider);
    }

    /**
     * The Context is resolved just before provideProductCoreModel runs, not when the factory is
     * created.
     */
    public static ProductCoreModel provideInstance(CloudConnectModule module, javax.inject.Provider<Context> contextProvider) {
        return proxyProvideProductCoreModel(module, contextProvider.get());
    }

    /**
     * A null model throws a NullPointerException instead of being cached by the wrapping Lazy.
     */
    public static ProductCoreModel proxyProvideProductCoreModel(CloudConnectModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideProductCoreModel(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
