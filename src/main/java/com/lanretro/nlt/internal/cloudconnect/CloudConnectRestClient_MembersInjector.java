/*
 * Sets six dependency fields on a CloudConnectRestClient that already exists.
 * CloudConnectRestClient_Factory.provideInstance calls the same static setters after its own
 * constructor call, so both paths fill the fields in the same way. The request queue, region
 * locator and handler-factory set are taken straight from their providers during injection. The
 * malt client, product core model and license are stored as Lazy handles that fetch their object
 * on first get() and reuse it after that.
 */
package com.lanretro.nlt.internal.cloudconnect;

import com.android.volley.RequestQueue;
import com.pritario.regionlocator.RegionLocator;
import com.lanretro.nlt.License;
import com.lanretro.nlt.NortonLicensing;
import com.lanretro.nlt.internal.productinstance.ProductCoreModel;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import java.util.Set;

import javax.inject.Provider;

public final class CloudConnectRestClient_MembersInjector implements MembersInjector<CloudConnectRestClient> {
  /**
   * Providers rather than values are kept, so each injectMembers call gives the target a new Lazy
   * handle and a new provider lookup.
   */
  public final Provider<RequestQueue> requestQueueProvider;

  public final Provider<MaltClient> maltClientProvider;

  public final Provider<ProductCoreModel> productCoreModelProvider;

  public final Provider<License> licenseProvider;

  public final Provider<RegionLocator> regionLocatorProvider;

  public final Provider<Set<NortonLicensing.HandlerFactory>> handlerFactoriesProvider;

  public CloudConnectRestClient_MembersInjector(Provider<RequestQueue> requestQueueProvider,
      Provider<MaltClient> maltClientProvider,
      Provider<ProductCoreModel> productCoreModelProvider, Provider<License> licenseProvider,
      Provider<RegionLocator> regionLocatorProvider,
      Provider<Set<NortonLicensing.HandlerFactory>> handlerFactoriesProvider) {
    this.requestQueueProvider = requestQueueProvider;
    this.maltClientProvider = maltClientProvider;
    this.productCoreModelProvider = productCoreModelProvider;
    this.licenseProvider = licenseProvider;
    this.regionLocatorProvider = regionLocatorProvider;
    this.handlerFactoriesProvider = handlerFactoriesProvider;
  }

  public static MembersInjector<CloudConnectRestClient> create(Provider<RequestQueue> requestQueueProvider,
      Provider<MaltClient> maltClientProvider,
      Provider<ProductCoreModel> productCoreModelProvider, Provider<License> licenseProvider,
      Provider<RegionLocator> regionLocatorProvider,
      Provider<Set<NortonLicensing.HandlerFactory>> handlerFactoriesProvider) {
      return new CloudConnectRestClient_MembersInjector(requestQueueProvider, maltClientProvider, productCoreModelProvider, licenseProvider, regionLocatorProvider, handlerFactoriesProvider);
  }

  @Override
  public void injectMembers(CloudConnectRestClient instance) {
    // These get() calls run during injection, so all three values must be available now. Any
    // exception stops injection partway, with the fields assigned before it already set.
    injectRequestQueue(instance, requestQueueProvider.get());
    // Each DoubleCheck.lazy handle caches one result. Two clients injected by the same injector
    // share a malt client only if the provider returns the same object.
    injectMaltClient(instance, DoubleCheck.lazy(maltClientProvider));
    injectProductCoreModel(instance, DoubleCheck.lazy(productCoreModelProvider));
    injectLicense(instance, DoubleCheck.lazy(licenseProvider));
    injectRegionLocator(instance, regionLocatorProvider.get());
    injectHandlerFactories(instance, handlerFactoriesProvider.get());
  }

  /**
   * This plain field write has no checks. A second call replaces the earlier value, and null is
   * accepted.
   */
  public static void injectRequestQueue(CloudConnectRestClient instance, RequestQueue requestQueue) {
    instance.requestQueue = requestQueue;
  }

  public static void injectMaltClient(CloudConnectRestClient instance, Lazy<MaltClient> maltClient) {
    instance.maltClient = maltClient;
  }

  public static void injectProductCoreModel(CloudConnectRestClient instance, Lazy<ProductCoreModel> productCoreModel) {
    instance.productCoreModel = productCoreModel;
  }

  public static void injectLicense(CloudConnectRestClient instance, Lazy<License> license) {
    instance.license = license;
  }

  public static void injectRegionLocator(CloudConnectRestClient instance, RegionLocator regionLocator) {
    instance.regionLocator = regionLocator;
  }

  public static void injectHandlerFactories(CloudConnectRestClient instance, Set<NortonLicensing.HandlerFactory> handlerFactories) {
    instance.handlerFactories = handlerFactories;
  }
}
