/*
 * Fills six dependency fields of an already-created CloudConnectActivity by writing them directly,
 * because the activity is built before this injector runs. injectMembers turns five of the stored
 * providers into Dagger Lazy handles, so each of those objects is fetched only when the activity
 * first calls get() and is then reused. The handler-factory set is the one value fetched at once.
 * The static inject methods set a single field each, so other injection code can use them without
 * building this injector.
 */
package com.lanretro.nlt.internal.cloudconnect;

import android.webkit.WebViewClient;

import com.pritario.regionlocator.RegionLocator;
import com.lanretro.nlt.License;
import com.lanretro.nlt.NortonLicensing;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import java.util.Set;

import javax.inject.Provider;

public final class CloudConnectActivity_MembersInjector implements MembersInjector<CloudConnectActivity> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks them again and builds
   * fresh Lazy handles. Two activities therefore share an object only if the provider itself
   * returns the same one.
   */
  public final Provider<MaltClient> maltClient;

  public final Provider<License> license;

  public final Provider<RegionLocator> regionLocator;

  public final Provider<Set<NortonLicensing.HandlerFactory>> handlerFactories;

  public final Provider<WebViewClient> injectedWebViewClient;

  public final Provider<CloudConnectRestClient> cloudConnectRestClient;

  public CloudConnectActivity_MembersInjector(Provider<MaltClient> maltClient,
      Provider<License> license, Provider<RegionLocator> regionLocator,
      Provider<Set<NortonLicensing.HandlerFactory>> handlerFactories,
      Provider<WebViewClient> injectedWebViewClient,
      Provider<CloudConnectRestClient> cloudConnectRestClient) {
    this.maltClient = maltClient;
    this.license = license;
    this.regionLocator = regionLocator;
    this.handlerFactories = handlerFactories;
    this.injectedWebViewClient = injectedWebViewClient;
    this.cloudConnectRestClient = cloudConnectRestClient;
  }

  public static MembersInjector<CloudConnectActivity> create(Provider<MaltClient> maltClient,
      Provider<License> license, Provider<RegionLocator> regionLocator,
      Provider<Set<NortonLicensing.HandlerFactory>> handlerFactories,
      Provider<WebViewClient> injectedWebViewClient,
      Provider<CloudConnectRestClient> cloudConnectRestClient) {
      return new CloudConnectActivity_MembersInjector(maltClient, license, regionLocator, handlerFactories, injectedWebViewClient, cloudConnectRestClient);
  }

  @Override
  public void injectMembers(CloudConnectActivity instance) {
    // DoubleCheck.lazy calls maltClient.get() at most once, on the first get() of the returned
    // handle, and caches the result for later calls, including calls from several threads.
    injectMaltClient(instance, DoubleCheck.lazy(maltClient));
    injectLicense(instance, DoubleCheck.lazy(license));
    injectRegionLocator(instance, DoubleCheck.lazy(regionLocator));
    // Unlike the other fields, the set is resolved during injection, so any exception from
    // building it is thrown here rather than when the activity first uses the factories.
    injectHandlerFactories(instance, handlerFactories.get());
    injectInjectedWebViewClient(instance, DoubleCheck.lazy(injectedWebViewClient));
    injectCloudConnectRestClient(instance, DoubleCheck.lazy(cloudConnectRestClient));
  }

  /**
   * The field is assigned with no null check, so a null handle is stored as it is; the field must
   * be visible from this package for the assignment to compile.
   */
  public static void injectMaltClient(CloudConnectActivity instance, Lazy<MaltClient> maltClient) {
    instance.maltClient = maltClient;
  }

  public static void injectLicense(CloudConnectActivity instance, Lazy<License> license) {
    instance.license = license;
  }

  public static void injectRegionLocator(CloudConnectActivity instance, Lazy<RegionLocator> regionLocator) {
    instance.regionLocator = regionLocator;
  }

  public static void injectHandlerFactories(CloudConnectActivity instance, Set<NortonLicensing.HandlerFactory> handlerFactories) {
    instance.handlerFactories = handlerFactories;
  }

  public static void injectInjectedWebViewClient(CloudConnectActivity instance, Lazy<WebViewClient> injectedWebViewClient) {
    instance.injectedWebViewClient = injectedWebViewClient;
  }

  public static void injectCloudConnectRestClient(CloudConnectActivity instance, Lazy<CloudConnectRestClient> cloudConnectRestClient) {
    instance.cloudConnectRestClient = cloudConnectRestClient;
  }
}
