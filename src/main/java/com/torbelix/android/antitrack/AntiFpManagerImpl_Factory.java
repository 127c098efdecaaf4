/*
 * Builds AntiFpManagerImpl objects for a Dagger graph from three providers: the application
 * Context, an AntiFpRepository and an AntiTrackRepository. create stores the providers in a new
 * factory. Each get() call pulls one value from every provider and passes them to newInstance,
 * which runs the constructor. The scope metadata names Singleton, but get() builds a new object on
 * every call, so any reuse of one instance has to come from the code that holds this factory.
 */
package com.torbelix.android.antitrack;

import android.content.Context;

import com.torbelix.android.antitrack.data.repository.AntiFpRepository;
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AntiFpManagerImpl_Factory implements Factory<AntiFpManagerImpl> {
  /**
   * Source of the Context argument, the one dependency matching the ApplicationContext qualifier
   * listed in the metadata.
   */
  public final Provider<Context> contextProvider;

  public final Provider<AntiFpRepository> antiFpRepositoryProvider;

  public final Provider<AntiTrackRepository> antiTrackRepositoryProvider;

  public AntiFpManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<AntiFpRepository> antiFpRepositoryProvider,
      Provider<AntiTrackRepository> antiTrackRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.antiFpRepositoryProvider = antiFpRepositoryProvider;
    this.antiTrackRepositoryProvider = antiTrackRepositoryProvider;
  }

  @Override
  public AntiFpManagerImpl get() {
    // Providers are read in constructor-argument order, once per call; if one of them throws, no
    // instance is built.
    return newInstance(contextProvider.get(), antiFpRepositoryProvider.get(), antiTrackRepositoryProvider.get());
  }

  public static AntiFpManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<AntiFpRepository> antiFpRepositoryProvider,
      Provider<AntiTrackRepository> antiTrackRepositoryProvider) {
    return new AntiFpManagerImpl_Factory(contextProvider, antiFpRepositoryProvider, antiTrackRepositoryProvider);
  }

  public static AntiFpManagerImpl newInstance(Context context, AntiFpRepository antiFpRepository,
      AntiTrackRepository antiTrackRepository) {
    return new AntiFpManagerImpl(context, antiFpRepository, antiTrackRepository);
  }
}
