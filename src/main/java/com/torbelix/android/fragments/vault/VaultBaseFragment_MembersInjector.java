/*
 * Fills the injected fields of a VaultBaseFragment from six providers. injectMembers takes one
 * instance from each provider and passes it to a setter. The app context and analytics manager go
 * through TrackedFragment's injector, and the client view model and pin manager go through
 * AMainFragment's. The last two fields are set by the static methods here. The providers are
 * stored once at construction and queried again on every injectMembers call, so whether a fragment
 * receives a shared or a new instance depends on each provider.
 */
package com.torbelix.android.fragments.vault;

import android.content.Context;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.client.model.ClientVM;
import com.torbelix.android.fragments.TrackedFragment_MembersInjector;
import com.torbelix.android.fragments.main.AMainFragment_MembersInjector;
import com.torbelix.android.metafs.data.MetaFsManager;
import com.torbelix.android.pincode.PinManager;
import com.torbelix.android.vault.MediaVaultManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VaultBaseFragment_MembersInjector implements MembersInjector<VaultBaseFragment> {
  // The provider fields are final, so each injector keeps the same six sources for its whole life.
  public final Provider<Context> appContextProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public final Provider<ClientVM> clientVMProvider;

  public final Provider<PinManager> pinManagerProvider;

  public final Provider<MetaFsManager> metaFsManagerProvider;

  public final Provider<MediaVaultManager> mediaVaultManagerProvider;

  public VaultBaseFragment_MembersInjector(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<MetaFsManager> metaFsManagerProvider,
      Provider<MediaVaultManager> mediaVaultManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clientVMProvider = clientVMProvider;
    this.pinManagerProvider = pinManagerProvider;
    this.metaFsManagerProvider = metaFsManagerProvider;
    this.mediaVaultManagerProvider = mediaVaultManagerProvider;
  }

  // Static factory that takes its arguments in the constructor's order and only forwards them to
  // it.
  public static MembersInjector<VaultBaseFragment> create(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<MetaFsManager> metaFsManagerProvider,
      Provider<MediaVaultManager> mediaVaultManagerProvider) {
    return new VaultBaseFragment_MembersInjector(appContextProvider, analyticsManagerProvider, clientVMProvider, pinManagerProvider, metaFsManagerProvider, mediaVaultManagerProvider);
  }

  @Override
  public void injectMembers(VaultBaseFragment instance) {
    // The order of these calls is the order the fields are filled: context and analytics first,
    // then the client view model and pin manager, then the two fields declared on
    // VaultBaseFragment.
    TrackedFragment_MembersInjector.injectAppContext(instance, appContextProvider.get());
    TrackedFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    AMainFragment_MembersInjector.injectClientVM(instance, clientVMProvider.get());
    AMainFragment_MembersInjector.injectPinManager(instance, pinManagerProvider.get());
    injectMetaFsManager(instance, metaFsManagerProvider.get());
    injectMediaVaultManager(instance, mediaVaultManagerProvider.get());
  }

  // Assigns the field directly, so metaFsManager must be non-private and reachable from this
  // package. The annotation names the field being set.
  @InjectedFieldSignature("com.torbelix.android.fragments.vault.VaultBaseFragment.metaFsManager")
  public static void injectMetaFsManager(VaultBaseFragment instance, MetaFsManager metaFsManager) {
    instance.metaFsManager = metaFsManager;
  }

  // Being public and static, this sets only mediaVaultManager, without touching the other five
  // providers.
  @InjectedFieldSignature("com.torbelix.android.fragments.vault.VaultBaseFragment.mediaVaultManager")
  public static void injectMediaVaultManager(VaultBaseFragment instance,
      MediaVaultManager mediaVaultManager) {
    instance.mediaVaultManager = mediaVaultManager;
  }
}
