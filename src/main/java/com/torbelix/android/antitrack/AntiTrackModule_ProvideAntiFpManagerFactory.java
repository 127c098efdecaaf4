/*
 * Adapts AntiTrackModule.provideAntiFpManager into a Factory<AntiFpManager>. The factory holds
 * providers for the application Context, an AntiFpRepository and an AntiTrackRepository. get()
 * resolves all three and forwards them to the static provideAntiFpManager, which calls the module.
 * The empty scope metadata marks the binding as unscoped, so every get() asks the module again and
 * nothing here keeps the result.
 */
package com.torbelix.android.antitrack;

import android.content.Context;

import com.torbelix.android.antitrack.data.repository.AntiFpRepository;
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AntiTrackModule_ProvideAntiFpManagerFactory implements Factory<AntiFpManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AntiFpRepository> antiFpRepositoryProvider;

  public final Provider<AntiTrackRepository> antiTrackRepositoryProvider;

  public AntiTrackModule_ProvideAntiFpManagerFactory(Provider<Context> contextProvider,
      Provider<AntiFpRepository> antiFpRepositoryProvider,
      Provider<AntiTrackRepository> antiTrackRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.antiFpRepositoryProvider = antiFpRepositoryProvider;
    this.antiTrackRepositoryProvider = antiTrackRepositoryProvider;
  }

  @Override
  public AntiFpManager get() {
    // The three providers are resolved in parameter order on every call, which can itself build
    // repositories each time if their bindings are unscoped.
    return provideAntiFpManager(contextProvider.get(), antiFpRepositoryProvider.get(), antiTrackRepositoryProvider.get());
  }

  public static AntiTrackModule_ProvideAntiFpManagerFactory create(
      Provider<Context> contextProvider, Provider<AntiFpRepository> antiFpRepositoryProvider,
      Provider<AntiTrackRepository> antiTrackRepositoryProvider) {
    return new AntiTrackModule_ProvideAntiFpManagerFactory(contextProvider, antiFpRepositoryProvider, antiTrackRepositoryProvider);
  }

  public static AntiFpManager provideAntiFpManager(Context context,
      AntiFpRepository antiFpRepository, AntiTrackRepository antiTrackRepository) {
    // The module is reached through its single INSTANCE. checkNotNullFromProvides turns a null
    // return from the module into a NullPointerException, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(AntiTrackModule.INSTANCE.provideAntiFpManager(context, antiFpRepository, antiTrackRepository));
  }
}
