/*
 * Builds a MaltClient from a Context and a LicenseManager, pulling each from its provider on every
 * get(). In the cloud-connect component the Context provider is the shared context factory and the
 * LicenseManager provider is an uncached factory. So each get() here calls provideLicenseManager
 * and provideContext before provideMaltClient runs.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import com.lanretro.drm.malt.license.LicenseManager;
import com.lanretro.nlt.internal.cloudconnect.MaltClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudConnectModule_ProvideMaltClientFactory implements Factory<MaltClient> {
    public final CloudConnectModule module;

    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<LicenseManager> licenseManagerProvider;

    public CloudConnectModule_ProvideMaltClientFactory(CloudConnectModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<LicenseManager> licenseManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.licenseManagerProvider = licenseManagerProvider;
    }

    @Override
    public MaltClient get() {
        return provideInstance(module, contextProvider, licenseManagerProvider);
    }

    public static CloudConnectModule_ProvideMaltClientFactory create(CloudConnectModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<LicenseManager> licenseManagerProvider) {
        return new CloudConnectModule_ProvideMaltClientFactory(module, contextProvider, licenseManagerProvider);
    }

    /**
     * Java evaluates arguments left to right, so the Context is fetched before the LicenseManager.
     * If the context provider throws, provideLicenseManager is never called.
     */
    public static MaltClient provideInstance(CloudConnectModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<LicenseManager> licenseManagerProvider) {
        return proxyProvideMaltClient(module, contextProvider.get(), licenseManagerProvider.get());
    }

    /**
     * A null MaltClient from the module throws a NullPointerException here.
     */
    public static MaltClient proxyProvideMaltClient(CloudConnectModule instance, Context context, LicenseManager licenseManager) {
        return Preconditions.checkNotNull(instance.provideMaltClient(context, licenseManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
