/*
 * Builds a CloudConnectRestClient in two steps: it calls the constructor with a Context, then sets
 * six more fields through the static setters of CloudConnectRestClient_MembersInjector. get()
 * delegates to provideInstance, which keeps no cache, so each call yields a new client. The
 * request queue, region locator and handler-factory set are fetched while the client is being
 * built. The malt client, product core model and license are wrapped in Lazy handles and fetched
 * on first use.
 */
package com.lanretro.nlt.internal.cloudconnect;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.pritario.regionlocator.RegionLocator;
import com.lanretro.nlt.License;
import com.lanretro.nlt.NortonLicensing;
import com.lanretro.nlt.internal.productinstance.ProductCoreModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class CloudConnectRestClient_Factory implements Factory<CloudConnectRestClient> {
  public final Provider<Context> contextProvider;

  public final Provider<RequestQueue> requestQueueProvider;

  public final Provider<MaltClient> maltClientProvider;

  public final Provider<ProductCoreModel> productCoreModelProvider;

  public final Provider<License> licenseProvider;

  public final Provider<RegionLocator> regionLocatorProvider;

  public final Provider<Set<NortonLicensing.HandlerFactory>> handlerFactoriesProvider;

  public CloudConnectRestClient_Factory(Provider<Context> contextProvider,
      Provider<RequestQueue> requestQueueProvider, Provider<MaltClient> maltClientProvider,
      Provider<ProductCoreModel> productCoreModelProvider, Provider<License> licenseProvider,
      Provider<RegionLocator> regionLocatorProvider,
      Provider<Set<NortonLicensing.HandlerFactory>> handlerFactoriesProvider) {
    this.contextProvider = contextProvider;
    this.requestQueueProvider = requestQueueProvider;
    this.maltClientProvider = maltClientProvider;
    this.productCoreModelProvider = productCoreModelProvider;
    this.licenseProvider = licenseProvider;
    this.regionLocatorProvider = regionLocatorProvider;
    this.handlerFactoriesProvider = handlerFactoriesProvider;
  }

  @Override
  public CloudConnectRestClient get() {
    // Nothing here holds on to the result, so two calls return two distinct clients, each with its
    // own Lazy handles.
    return provideInstance(contextProvider, requestQueueProvider, maltClientProvider, productCoreModelProvider, licenseProvider, regionLocatorProvider, handlerFactoriesProvider);
  }

  public static CloudConnectRestClient_Factory create(Provider<Context> contextProvider,
      Provider<RequestQueue> requestQueueProvider, Provider<MaltClient> maltClientProvider,
      Provider<ProductCoreModel> productCoreModelProvider, Provider<License> licenseProvider,
      Provider<RegionLocator> regionLocatorProvider,
      Provider<Set<NortonLicensing.HandlerFactory>> handlerFactoriesProvider) {
      return new CloudConnectRestClient_Factory(contextProvider, requestQueueProvider, maltClientProvider, productCoreModelProvider, licenseProvider, regionLocatorProvider, handlerFactoriesProvider);
  }

  /**
   * Only the constructor runs here. The six injected fields are left for a later call to
   * CloudConnectRestClient_MembersInjector, so this instance is not filled in the way
   * provideInstance fills one.
   */
  public static CloudConnectRestClient newCloudConnectRestClient(Context context) {
    return new CloudConnectRestClient(context);
  }

  public static CloudConnectRestClient provideInstance(Provider<Context> contextProvider,
      Provider<RequestQueue> requestQueueProvider, Provider<MaltClient> maltClientProvider,
      Provider<ProductCoreModel> productCoreModelProvider, Provider<License> licenseProvider,
      Provider<RegionLocator> regionLocatorProvider,
      Provider<Set<NortonLicensing.HandlerFactory>> handlerFactoriesProvider) {
    // The constructor runs before any field is injected, so code in the constructor cannot use the
    // request queue, license or other injected members.
    CloudConnectRestClient instance = new CloudConnectRestClient(contextProvider.get());
    // The request queue, region locator and handler set are fetched now. An exception from any of
    // their providers stops construction and no client is returned.
    CloudConnectRestClient_MembersInjector.injectRequestQueue(instance, requestQueueProvider.get());
    // These three Lazy handles put off creating their objects until the client first calls get(),
    // so building the client does not build them.
    CloudConnectRestClient_MembersInjector.injectMaltClient(instance, DoubleCheck.lazy(maltClientProvider));
    CloudConnectRestClient_MembersInjector.injectProductCoreModel(instance, DoubleCheck.lazy(productCoreModelProvider));
    CloudConnectRestClient_MembersInjector.injectLicense(instance, DoubleCheck.lazy(licenseProvider));
    CloudConnectRestClient_MembersInjector.injectRegionLocator(instance, regionLocatorProvider.get());
    CloudConnectRestClient_MembersInjector.injectHandlerFactories(instance, handlerFactoriesProvider.get());
    return instance;
  }
}
