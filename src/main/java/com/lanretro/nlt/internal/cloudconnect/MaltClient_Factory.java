/*
 * Supplies MaltClient instances, each built from a Context and a LicenseManager that are resolved
 * when it is created. get() and provideInstance both construct a new client on every call with no
 * caching. newMaltClient does the same with values the caller has already obtained.
 */
package com.lanretro.nlt.internal.cloudconnect;

import android.content.Context;

import com.lanretro.drm.malt.license.LicenseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaltClient_Factory implements Factory<MaltClient> {
  public final Provider<Context> contextProvider;

  public final Provider<LicenseManager> licenseManagerProvider;

  public MaltClient_Factory(Provider<Context> contextProvider,
      Provider<LicenseManager> licenseManagerProvider) {
    this.contextProvider = contextProvider;
    this.licenseManagerProvider = licenseManagerProvider;
  }

  @Override
  public MaltClient get() {
    return provideInstance(contextProvider, licenseManagerProvider);
  }

  public static MaltClient_Factory create(Provider<Context> contextProvider,
      Provider<LicenseManager> licenseManagerProvider) {
      return new MaltClient_Factory(contextProvider, licenseManagerProvider);
  }

  public static MaltClient newMaltClient(Context context, LicenseManager licenseManager) {
    return new MaltClient(context, licenseManager);
  }

  public static MaltClient provideInstance(Provider<Context> contextProvider,
      Provider<LicenseManager> licenseManagerProvider) {
    // Java evaluates arguments left to right, so the Context provider is queried before the
    // LicenseManager provider.
    return new MaltClient(contextProvider.get(), licenseManagerProvider.get());
  }
}
