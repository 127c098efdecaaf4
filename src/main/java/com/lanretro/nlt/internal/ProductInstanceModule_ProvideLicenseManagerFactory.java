/*
 * Dagger factory for LicenseManager. It needs only the module. Every get calls the module's
 * provideLicenseManager again and rejects a null result.
 */
package com.lanretro.nlt.internal;

import com.lanretro.drm.malt.license.LicenseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductInstanceModule_ProvideLicenseManagerFactory implements Factory<LicenseManager> {
    public final ProductInstanceModule module;

    @Override
    public LicenseManager get() {
        return provideInstance(this.module);
    }

    public ProductInstanceModule_ProvideLicenseManagerFactory(ProductInstanceModule productInstanceModule) {
        this.module = productInstanceModule;
    }

    public static ProductInstanceModule_ProvideLicenseManagerFactory create(ProductInstanceModule productInstanceModule) {
        return new ProductInstanceModule_ProvideLicenseManagerFactory(productInstanceModule);
    }

    public static LicenseManager provideInstance(ProductInstanceModule productInstanceModule) {
        return proxyProvideLicenseManager(productInstanceModule);
    }

    public static LicenseManager proxyProvideLicenseManager(ProductInstanceModule productInstanceModule) {
        // A null LicenseManager from the module fails here with a NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(productInstanceModule.provideLicenseManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
