/*
 * Fills the injectable fields of an AppWidgetsFragment from five providers. injectMembers first
 * sets the inherited fields: app context and analytics manager through
 * TrackedFragment_MembersInjector, then ClientVM and PinManager through
 * AMainFragment_MembersInjector. It sets the fragment's own vpnManager field last. Every provider
 * is asked once per injectMembers call.
 */
package com.torbelix.android.fragments.main.settings;

import android.content.Context;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.client.model.ClientVM;
import com.torbelix.android.fragments.TrackedFragment_MembersInjector;
import com.torbelix.android.fragments.main.AMainFragment_MembersInjector;
import com.torbelix.android.pincode.PinManager;
import com.torbelix.android.vpn.VpnFeatureManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppWidgetsFragment_MembersInjector implements MembersInjector<AppWidgetsFragment> {
  public final Provider<Context> appContextProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public final Provider<ClientVM> clientVMProvider;

  public final Provider<PinManager> pinManagerProvider;

  // The provider and the target field are both named vpnManager, but the bound type is
  // VpnFeatureManager, and that type decides which binding is supplied.
  public final Provider<VpnFeatureManager> vpnManagerProvider;

  public AppWidgetsFragment_MembersInjector(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<VpnFeatureManager> vpnManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clientVMProvider = clientVMProvider;
    this.pinManagerProvider = pinManagerProvider;
    this.vpnManagerProvider = vpnManagerProvider;
  }

  // create returns the MembersInjector interface type, so callers rely only on injectMembers.
  public static MembersInjector<AppWidgetsFragment> create(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<VpnFeatureManager> vpnManagerProvider) {
    return new AppWidgetsFragment_MembersInjector(appContextProvider, analyticsManagerProvider, clientVMProvider, pinManagerProvider, vpnManagerProvider);
  }

  @Override
  public void injectMembers(AppWidgetsFragment instance) {
    // The order follows the class hierarchy: TrackedFragment fields first, then AMainFragment
    // fields, then this fragment's own field.
    TrackedFragment_MembersInjector.injectAppContext(instance, appContextProvider.get());
    TrackedFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    AMainFragment_MembersInjector.injectClientVM(instance, clientVMProvider.get());
    AMainFragment_MembersInjector.injectPinManager(instance, pinManagerProvider.get());
    injectVpnManager(instance, vpnManagerProvider.get());
  }

  // Assigns the field directly, so AppWidgetsFragment must declare vpnManager with at least
  // package visibility in this package; the InjectedFieldSignature value records that field.
  @InjectedFieldSignature("com.torbelix.android.fragments.main.settings.AppWidgetsFragment.vpnManager")
  public static void injectVpnManager(AppWidgetsFragment instance, VpnFeatureManager vpnManager) {
    instance.vpnManager = vpnManager;
  }
}
