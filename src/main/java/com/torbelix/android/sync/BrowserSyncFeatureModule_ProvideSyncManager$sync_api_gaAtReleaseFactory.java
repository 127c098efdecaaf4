/*
 * Supplies a BrowserSyncManager to Dagger by taking a SyncState and a SyncRepository from their
 * providers and passing both to the module's INSTANCE. Callers either build a factory with
 * create() and call get(), or call the static provide method directly with objects they already
 * hold. The factory itself stores no manager, so every get() asks both providers again and makes a
 * new call to the module.
 */
package com.torbelix.android.sync;

import com.torbelix.android.sync.repo.SyncRepository;
import com.torbelix.android.sync.repo.SyncState;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BrowserSyncFeatureModule_ProvideSyncManager$sync_api_gaAtReleaseFactory implements Factory<BrowserSyncManager> {
  public final Provider<SyncState> stateProvider;

  public final Provider<SyncRepository> repositoryProvider;

  public BrowserSyncFeatureModule_ProvideSyncManager$sync_api_gaAtReleaseFactory(
      Provider<SyncState> stateProvider, Provider<SyncRepository> repositoryProvider) {
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BrowserSyncManager get() {
    // The state is fetched before the repository, in the same order as the provide method's
    // parameters.
    return provideSyncManager$sync_api_gaAtRelease(stateProvider.get(), repositoryProvider.get());
  }

  public static BrowserSyncFeatureModule_ProvideSyncManager$sync_api_gaAtReleaseFactory create(
      Provider<SyncState> stateProvider, Provider<SyncRepository> repositoryProvider) {
    return new BrowserSyncFeatureModule_ProvideSyncManager$sync_api_gaAtReleaseFactory(stateProvider, repositoryProvider);
  }

  public static BrowserSyncManager provideSyncManager$sync_api_gaAtRelease(SyncState state,
      SyncRepository repository) {
    // If the module method returns null, checkNotNullFromProvides throws, so consumers never
    // receive a null manager.
    return Preconditions.checkNotNullFromProvides(BrowserSyncFeatureModule.INSTANCE.provideSyncManager$sync_api_gaAtRelease(state, repository));
  }
}
