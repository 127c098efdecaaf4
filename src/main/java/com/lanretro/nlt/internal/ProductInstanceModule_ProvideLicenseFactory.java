/*
 * Dagger factory for License. It takes a Context from the injected provider on each get and passes
 * it to the module's provideLicense. A null result is turned into a NullPointerException.
 */
package com.lanretro.nlt.internal;

import android.content.Context;

import com.lanretro.nlt.License;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductInstanceModule_ProvideLicenseFactory implements Factory<License> {
    public final Provider contextProvider;
    public final ProductInstanceModule module;

    @Override
    public License get() {
        return provideInstance(this.module, this.contextProvider);
    }

    public ProductInstanceModule_ProvideLicenseFactory(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        this.module = productInstanceModule;
        this.contextProvider = provider;
    }

    public static ProductInstanceModule_ProvideLicenseFactory create(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        return new ProductInstanceModule_ProvideLicenseFactory(productInstanceModule, provider);
    }

    public static License provideInstance(ProductInstanceModule productInstanceModule, Provider<Context> provider) {
        // Context is obtained from the provider on each call, then passed on to the module.
        return proxyProvideLicense(productInstanceModule, provider.get());
    }

    public static License proxyProvideLicense(ProductInstanceModule productInstanceModule, Context context) {
        // Dagger's non-null check on the module's License.
        return Preconditions.checkNotNull(productInstanceModule.provideLicense(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
