/*
 * Builds a MediaVaultManager for Dagger. On each get() it pulls a Context and a MetaFsManager from
 * their providers and hands them to the module's provider method, which raises an exception on a
 * null result.
 */
package com.torbelix.android.vault;

import android.content.Context;

import com.torbelix.android.metafs.data.MetaFsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The singleton scope is recorded only as metadata, and this class keeps no instance, so each
 * get() calls the module again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MediaVaultModule_ProvideMediaVaultManagerFactory implements Factory<MediaVaultManager> {
  public final Provider<Context> contextProvider;

  public final Provider<MetaFsManager> metaFsManagerProvider;

  public MediaVaultModule_ProvideMediaVaultManagerFactory(Provider<Context> contextProvider,
      Provider<MetaFsManager> metaFsManagerProvider) {
    this.contextProvider = contextProvider;
    this.metaFsManagerProvider = metaFsManagerProvider;
  }

  /**
   * Both providers are resolved on every call, the context before the MetaFsManager.
   */
  @Override
  public MediaVaultManager get() {
    return provideMediaVaultManager(contextProvider.get(), metaFsManagerProvider.get());
  }

  public static MediaVaultModule_ProvideMediaVaultManagerFactory create(
      Provider<Context> contextProvider, Provider<MetaFsManager> metaFsManagerProvider) {
    return new MediaVaultModule_ProvideMediaVaultManagerFactory(contextProvider, metaFsManagerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the manager without a factory instance,
   * with the same null check.
   */
  public static MediaVaultManager provideMediaVaultManager(Context context,
      MetaFsManager metaFsManager) {
    return Preconditions.checkNotNullFromProvides(MediaVaultModule.INSTANCE.provideMediaVaultManager(context, metaFsManager));
  }
}
