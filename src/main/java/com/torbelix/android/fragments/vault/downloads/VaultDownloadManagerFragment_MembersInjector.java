/*
 * Sets every @Inject field of a VaultDownloadManagerFragment from seven Providers passed to the
 * constructor or create. injectMembers goes down the class hierarchy: TrackedFragment's app
 * context and analytics, then AMainFragment's ClientVM and PinManager, then VaultBaseFragment's
 * MetaFs and vault managers, and last the fragment's own MetaFsRepository. Each provider's get is
 * called only at injection time, so whatever a provider returns at that moment is what the
 * fragment stores.
 */
package com.torbelix.android.fragments.vault.downloads;

import android.content.Context;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.client.model.ClientVM;
import com.torbelix.android.fragments.TrackedFragment_MembersInjector;
import com.torbelix.android.fragments.main.AMainFragment_MembersInjector;
import com.torbelix.android.fragments.vault.VaultBaseFragment_MembersInjector;
import com.torbelix.android.metafs.data.MetaFsManager;
import com.torbelix.android.metafs.data.MetaFsRepository;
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
public final class VaultDownloadManagerFragment_MembersInjector implements MembersInjector<VaultDownloadManagerFragment> {
  // Providers are stored unresolved; no dependency is fetched until injectMembers runs on an
  // instance.
  public final Provider<Context> appContextProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public final Provider<ClientVM> clientVMProvider;

  public final Provider<PinManager> pinManagerProvider;

  public final Provider<MetaFsManager> metaFsManagerProvider;

  public final Provider<MediaVaultManager> mediaVaultManagerProvider;

  public final Provider<MetaFsRepository> metaFsRepositoryProvider;

  public VaultDownloadManagerFragment_MembersInjector(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<MetaFsManager> metaFsManagerProvider,
      Provider<MediaVaultManager> mediaVaultManagerProvider,
      Provider<MetaFsRepository> metaFsRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.clientVMProvider = clientVMProvider;
    this.pinManagerProvider = pinManagerProvider;
    this.metaFsManagerProvider = metaFsManagerProvider;
    this.mediaVaultManagerProvider = mediaVaultManagerProvider;
    this.metaFsRepositoryProvider = metaFsRepositoryProvider;
  }

  // Equivalent to the constructor with the same argument order; each call returns a new injector
  // that shares the given providers.
  public static MembersInjector<VaultDownloadManagerFragment> create(Provider<Context> appContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ClientVM> clientVMProvider,
      Provider<PinManager> pinManagerProvider, Provider<MetaFsManager> metaFsManagerProvider,
      Provider<MediaVaultManager> mediaVaultManagerProvider,
      Provider<MetaFsRepository> metaFsRepositoryProvider) {
    return new VaultDownloadManagerFragment_MembersInjector(appContextProvider, analyticsManagerProvider, clientVMProvider, pinManagerProvider, metaFsManagerProvider, mediaVaultManagerProvider, metaFsRepositoryProvider);
  }

  @Override
  public void injectMembers(VaultDownloadManagerFragment instance) {
    // Superclass fields are set through their own classes' injector helpers, starting at the top
    // of the hierarchy with TrackedFragment.
    TrackedFragment_MembersInjector.injectAppContext(instance, appContextProvider.get());
    TrackedFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    AMainFragment_MembersInjector.injectClientVM(instance, clientVMProvider.get());
    AMainFragment_MembersInjector.injectPinManager(instance, pinManagerProvider.get());
    // VaultBaseFragment's fields come just before the subclass field, so both managers are already
    // set when the repository is assigned.
    VaultBaseFragment_MembersInjector.injectMetaFsManager(instance, metaFsManagerProvider.get());
    VaultBaseFragment_MembersInjector.injectMediaVaultManager(instance, mediaVaultManagerProvider.get());
    // The only field this class assigns itself; the others belong to superclasses.
    injectMetaFsRepository(instance, metaFsRepositoryProvider.get());
  }

  // The annotation names the exact field this setter writes; because it assigns the field
  // directly, that field must stay accessible from this package.
  @InjectedFieldSignature("com.torbelix.android.fragments.vault.downloads.VaultDownloadManagerFragment.metaFsRepository")
  public static void injectMetaFsRepository(VaultDownloadManagerFragment instance,
      MetaFsRepository metaFsRepository) {
    instance.metaFsRepository = metaFsRepository;
  }
}
