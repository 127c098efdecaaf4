/*
 * Supplies the SyncState by calling the module's INSTANCE, with no inputs of its own. create()
 * always returns the single factory held in InstanceHolder. get() forwards to the static provide
 * method, which callers may also use without a factory. The manager's factory takes this state
 * through its provider.
 */
package com.torbelix.android.sync;

import com.torbelix.android.sync.repo.SyncState;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BrowserSyncFeatureModule_ProvideSyncState$sync_api_gaAtReleaseFactory implements Factory<SyncState> {
  @Override
  public SyncState get() {
    return provideSyncState$sync_api_gaAtRelease();
  }

  public static BrowserSyncFeatureModule_ProvideSyncState$sync_api_gaAtReleaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // A null SyncState from the module makes checkNotNullFromProvides throw instead of returning it.
  public static SyncState provideSyncState$sync_api_gaAtRelease() {
    return Preconditions.checkNotNullFromProvides(BrowserSyncFeatureModule.INSTANCE.provideSyncState$sync_api_gaAtRelease());
  }

  public static final class InstanceHolder {
    public static final BrowserSyncFeatureModule_ProvideSyncState$sync_api_gaAtReleaseFactory INSTANCE = new BrowserSyncFeatureModule_ProvideSyncState$sync_api_gaAtReleaseFactory();
  }
}
