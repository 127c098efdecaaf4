/*
 * Dagger factory for ProductCoreModel. On every get it pulls a Context from the injected provider
 * and hands it to the module's provideProductCoreModel. The result is checked for null before it
 * is returned. Any reuse of the model is left to the module.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import com.lanretro.nlt.internal.productinstance.ProductCoreModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductInstanceModule_ProvideProductCoreModelFactory implements Factory<ProductCoreModel> {
    /**
     * Raw Provider of the Context; only a Provider<Context> can be passed in through the
     * constructor or create.
     */
    public final Provider contextProvider;
    public final ProductInstanceModule module;

    @Override
    public ProductCoreModel get() {
        return provideInstance(this.module, this.contextProvider);
    }

    public ProductInstanceModule_ProvideProductCoreModelFactory(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        this.module = productInstanceModule;
        this.contextProvider = provider;
    }

    public static ProductInstanceModule_ProvideProductCoreModelFactory create(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        return new ProductInstanceModule_ProvideProductCoreModelFactory(productInstanceModule, provider);
    }

    public static ProductCoreModel provideInstance(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        // The provider is queried on each call, so the Context used is whatever it supplies at
        // that moment.
        return proxyProvideProductCoreModel(productInstanceModule, provider.get());
    }

    public static ProductCoreModel proxyProvideProductCoreModel(ProductInstanceModule productInstanceModule, Context context) {
        // A null ProductCoreModel from the module is rejected here.
        return Preconditions.checkNotNull(productInstanceModule.provideProductCoreModel(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
