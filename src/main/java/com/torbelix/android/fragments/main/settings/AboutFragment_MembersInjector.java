/*
 * Fills the injectable fields of an AboutFragment from five providers. injectMembers works down
 * the class hierarchy. The app context and analytics manager go through
 * TrackedFragment_MembersInjector, and the ClientVM and PinManager go through
 * AMainFragment_MembersInjector. Only the ZoneRepository is set by this class's own static helper.
 * Each provider is read once per injectMembers call, so injecting the same fragment twice asks
 * every provider again.
 */
package com.torbelix.android.fragments.main.settings;

import android.content.Context;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.client.model.ClientVM;
import com.torbelix.android.fragments.TrackedFragment_MembersInjector;
import com.torbelix.android.fragments.main.AMainFragment_MembersInjector;
import com.torbelix.android.pincode.PinManager;
import com.torbelix.android.repo.main.ZoneRepository;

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
public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  // There is one provider per injected field; the first four serve fields declared in superclasses
  // of AboutFragment.
  public final Provider<Context> appContextProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public final Provider<ClientVM> clientVMProvider;

  public final Provider<PinManager> pinManagerProvider;

  public final Provider<ZoneRepository> zoneRepositoryProvider;

  public AboutFragment_MembersInjector(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<ZoneRepository> zoneRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clientVMProvider = clientVMProvider;
    this.pinManagerProvider = pinManagerProvider;
    this.zoneRepositoryProvider = zoneRepositoryProvider;
  }

  public static MembersInjector<AboutFragment> create(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<ZoneRepository> zoneRepositoryProvider) {
    return new AboutFragment_MembersInjector(appContextProvider, analyticsManagerProvider, clientVMProvider, pinManagerProvider, zoneRepositoryProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // Superclass fields are set first, following the inheritance order, so the fragment's own
    // field is written last.
    TrackedFragment_MembersInjector.injectAppContext(instance, appContextProvider.get());
    TrackedFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    AMainFragment_MembersInjector.injectClientVM(instance, clientVMProvider.get());
    AMainFragment_MembersInjector.injectPinManager(instance, pinManagerProvider.get());
    injectZoneRepository(instance, zoneRepositoryProvider.get());
  }

  // Writes the zoneRepository field directly, with no null check, so the field must be visible
  // from this package; the InjectedFieldSignature value names the exact field this targets.
  @InjectedFieldSignature("com.torbelix.android.fragments.main.settings.AboutFragment.zoneRepository")
  public static void injectZoneRepository(AboutFragment instance,
      ZoneRepository zoneRepository) {
    instance.zoneRepository = zoneRepository;
  }
}
