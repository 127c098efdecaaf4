/*
 * Builds AntiTrackManagerImpl objects for a Dagger graph from providers of the application
 * Context, an AntiFpManager and an AntiTrackRepository. create wraps the three providers, and
 * get() resolves each one at call time before handing the values to newInstance, which calls the
 * constructor. Although the scope metadata says Singleton, get() never caches anything, so it
 * returns a fresh manager on every call.
 */
package com.torbelix.android.antitrack;

import android.content.Context;

import com.torbelix.android.antitrack.data.repository.AntiTrackRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AntiTrackManagerImpl_Factory implements Factory<AntiTrackManagerImpl> {
  public final Provider<Context> contextProvider;

  /**
   * Typed as the AntiFpManager interface rather than an implementation, so this manager takes
   * whatever object the graph binds to that interface.
   */
  public final Provider<AntiFpManager> antiFpManagerProvider;

  public final Provider<AntiTrackRepository> antiTrackRepositoryProvider;

  public AntiTrackManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<AntiFpManager> antiFpManagerProvider,
      Provider<AntiTrackRepository> antiTrackRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.antiFpManagerProvider = antiFpManagerProvider;
    this.antiTrackRepositoryProvider = antiTrackRepositoryProvider;
  }

  @Override
  public AntiTrackManagerImpl get() {
    // The AntiFpManager provider is resolved here, so building a track manager can also build its
    // fingerprint manager and that manager's repositories.
    return newInstance(contextProvider.get(), antiFpManagerProvider.get(), antiTrackRepositoryProvider.get());
  }

  public static AntiTrackManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<AntiFpManager> antiFpManagerProvider,
      Provider<AntiTrackRepository> antiTrackRepositoryProvider) {
    return new AntiTrackManagerImpl_Factory(contextProvider, antiFpManagerProvider, antiTrackRepositoryProvider);
  }

  public static AntiTrackManagerImpl newInstance(Context context, AntiFpManager antiFpManager,
      AntiTrackRepository antiTrackRepository) {
    return new AntiTrackManagerImpl(context, antiFpManager, antiTrackRepository);
  }
}
