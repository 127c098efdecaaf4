/*
 * Exposes the module's set of handler factories as a Factory. The get() and provideInstance paths
 * both lead to proxyProvideHandlerFactories. Nothing is cached here, so each get() calls
 * provideHandlerFactories again, and the component calls the static proxy directly for each
 * injection.
 */
package com.lanretro.nlt.internal;

import com.lanretro.nlt.NortonLicensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class CloudConnectModule_ProvideHandlerFactoriesFactory implements Factory<Set<NortonLicensing.HandlerFactory>> {
    public final CloudConnectModule module;

    public CloudConnectModule_ProvideHandlerFactoriesFactory(CloudConnectModule module) {
        this.module = module;
    }

    @Override
    public Set<NortonLicensing.HandlerFactory> get() {
        return provideInstance(module);
    }

    public static CloudConnectModule_ProvideHandlerFactoriesFactory create(CloudConnectModule module) {
        return new CloudConnectModule_ProvideHandlerFactoriesFactory(module);
    }

    public static Set<NortonLicensing.HandlerFactory> provideInstance(CloudConnectModule module) {
        return proxyProvideHandlerFactories(module);
    }

    /**
     * A null set fails fast with a NullPointerException. An empty set passes the check unchanged
     * and reaches the injected target as is.
     */
    public static Set<NortonLicensing.HandlerFactory> proxyProvideHandlerFactories(CloudConnectModule instance) {
        return Preconditions.checkNotNull(instance.provideHandlerFactories(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
