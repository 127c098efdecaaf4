/*
 * Supplies a LicenseManager from the module and needs no inputs. In DaggerCloudConnectComponent it
 * is used only as the second provider handed to the MaltClient factory.
 */
package com.lanretro.nlt.internal;

import com.lanretro.drm.malt.license.LicenseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudConnectModule_ProvideLicenseManagerFactory implements Factory<LicenseManager> {
    public final CloudConnectModule module;

    public CloudConnectModule_ProvideLicenseManagerFactory(CloudConnectModule module) {
        this.module = module;
    }

    @Override
    public LicenseManager get() {
        return provideInstance(module);
    }

    public static CloudConnectModule_ProvideLicenseManagerFactory create(CloudConnectModule module) {
        return new CloudConnectModule_ProvideLicenseManagerFactory(module);
    }

    public static LicenseManager provideInstance(CloudConnectModule module) {
        return proxyProvideLicenseManager(module);
    }

    /**
     * Rejects a null LicenseManager with a NullPointerException before it can reach
     * provideMaltClient.
     */
    public static LicenseManager proxyProvideLicenseManager(CloudConnectModule instance) {
        return Preconditions.checkNotNull(instance.provideLicenseManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
