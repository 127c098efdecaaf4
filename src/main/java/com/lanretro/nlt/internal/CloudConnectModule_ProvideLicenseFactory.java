/*
 * Builds a License from the module, using a Context pulled from contextProvider. Each get() reads
 * the provider and then calls provideLicense. Whether the same Context or License comes back twice
 * depends on the provider and the module, not on this class.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import com.lanretro.nlt.License;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudConnectModule_ProvideLicenseFactory implements Factory<License> {
    public final CloudConnectModule module;

    public final javax.inject.Provider<Context> contextProvider;

    public CloudConnectModule_ProvideLicenseFactory(CloudConnectModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public License get() {
        return provideInstance(module, contextProvider);
    }

    public static CloudConnectModule_ProvideLicenseFactory create(CloudConnectModule module, javax.inject.Provider<Context> contextProvider) {
        return new CloudConnectModule_ProvideLicenseFactory(module, contextProvider);
    }

    /**
     * The provider is read here, at call time, not in the constructor. This lets the factory be
     * wired before any Context is requested, which is how DaggerCloudConnectComponent.initialize
     * uses it.
     */
    public static License provideInstance(CloudConnectModule module, javax.inject.Provider<Context> contextProvider) {
        return proxyProvideLicense(module, contextProvider.get());
    }

    /**
     * A null License from the module becomes a NullPointerException here instead of a null field
     * in the target.
     */
    public static License proxyProvideLicense(CloudConnectModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideLicense(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
