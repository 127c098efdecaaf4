/*
 * Dagger factory for FileVerificationClient. On each get it asks the context provider for a
 * Context and passes it to the module's provideFileVerificationClient, so the module is called
 * again for every request. Whether the same client comes back is up to the module.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import com.lanretro.nlt.internal.productinstance.FileVerificationClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductInstanceModule_ProvideFileVerificationClientFactory implements Factory<FileVerificationClient> {
    /**
     * Raw Provider of the Context; the constructor accepts only a Provider<Context>.
     */
    public final Provider contextProvider;
    public final ProductInstanceModule module;

    @Override
    public FileVerificationClient get() {
        return provideInstance(this.module, this.contextProvider);
    }

    public ProductInstanceModule_ProvideFileVerificationClientFactory(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        this.module = productInstanceModule;
        this.contextProvider = provider;
    }

    public static ProductInstanceModule_ProvideFileVerificationClientFactory create(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        return new ProductInstanceModule_ProvideFileVerificationClientFactory(productInstanceModule, provider);
    }

    public static FileVerificationClient provideInstance(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        // The Context is fetched at call time, not at construction, so the provider is consulted
        // on every get.
        return proxyProvideFileVerificationClient(productInstanceModule, provider.get());
    }

    public static FileVerificationClient proxyProvideFileVerificationClient(ProductInstanceModule productInstanceModule, Context context) {
        // A null client from the module is rejected with a NullPointerException.
        return Preconditions.checkNotNull(productInstanceModule.provideFileVerificationClient(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
