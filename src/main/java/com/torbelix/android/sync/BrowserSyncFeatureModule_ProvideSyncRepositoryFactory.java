/*
 * Supplies the SyncRepository by calling the module's INSTANCE, and needs no other dependency.
 * create() always hands back the one shared factory kept in InstanceHolder. get() delegates to the
 * static provide method, which throws rather than return a null repository.
 */
package com.torbelix.android.sync;

import com.torbelix.android.sync.repo.SyncRepository;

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
public final class BrowserSyncFeatureModule_ProvideSyncRepositoryFactory implements Factory<SyncRepository> {
  @Override
  public SyncRepository get() {
    return provideSyncRepository();
  }

  public static BrowserSyncFeatureModule_ProvideSyncRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SyncRepository provideSyncRepository() {
    return Preconditions.checkNotNullFromProvides(BrowserSyncFeatureModule.INSTANCE.provideSyncRepository());
  }

  // The nested holder builds the single factory on first use, relying on Java class initialization
  // to create it only once.
  public static final class InstanceHolder {
    public static final BrowserSyncFeatureModule_ProvideSyncRepositoryFactory INSTANCE = new BrowserSyncFeatureModule_ProvideSyncRepositoryFactory();
  }
}
