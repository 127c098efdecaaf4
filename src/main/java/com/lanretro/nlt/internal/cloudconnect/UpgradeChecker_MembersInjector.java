/*
 * Injects three dependencies into an existing UpgradeChecker. The License is fetched right away
 * and stored as a plain object. The product core model and CloudConnectRestClient are stored as
 * Lazy handles, so the client, and everything its factory pulls in, is built only when the checker
 * first calls get().
 */
package com.lanretro.nlt.internal.cloudconnect;

import com.lanretro.nlt.License;
import com.lanretro.nlt.internal.productinstance.ProductCoreModel;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UpgradeChecker_MembersInjector implements MembersInjector<UpgradeChecker> {
  public final Provider<License> licenseProvider;

  public final Provider<ProductCoreModel> productCoreModelProvider;

  public final Provider<CloudConnectRestClient> cloudConnectRestClientProvider;

  public UpgradeChecker_MembersInjector(Provider<License> licenseProvider,
      Provider<ProductCoreModel> productCoreModelProvider,
      Provider<CloudConnectRestClient> cloudConnectRestClientProvider) {
    this.licenseProvider = licenseProvider;
    this.productCoreModelProvider = productCoreModelProvider;
    this.cloudConnectRestClientProvider = cloudConnectRestClientProvider;
  }

  public static MembersInjector<UpgradeChecker> create(Provider<License> licenseProvider,
      Provider<ProductCoreModel> productCoreModelProvider,
      Provider<CloudConnectRestClient> cloudConnectRestClientProvider) {
      return new UpgradeChecker_MembersInjector(licenseProvider, productCoreModelProvider, cloudConnectRestClientProvider);
  }

  @Override
  public void injectMembers(UpgradeChecker instance) {
    // The license is resolved during injection, so the field holds a License rather than a Lazy
    // handle, and a provider failure surfaces here.
    injectLicense(instance, licenseProvider.get());
    injectProductCoreModel(instance, DoubleCheck.lazy(productCoreModelProvider));
    // Deferring the client means an UpgradeChecker that never calls get() on this handle never
    // triggers CloudConnectRestClient construction, or its request-queue and region-locator
    // lookups.
    injectCloudConnectRestClient(instance, DoubleCheck.lazy(cloudConnectRestClientProvider));
  }

  /**
   * The field is overwritten as given, with no null check, and later calls replace earlier values.
   */
  public static void injectLicense(UpgradeChecker instance, License license) {
    instance.license = license;
  }

  public static void injectProductCoreModel(UpgradeChecker instance, Lazy<ProductCoreModel> productCoreModel) {
    instance.productCoreModel = productCoreModel;
  }

  public static void injectCloudConnectRestClient(UpgradeChecker instance, Lazy<CloudConnectRestClient> cloudConnectRestClient) {
    instance.cloudConnectRestClient = cloudConnectRestClient;
  }
}
