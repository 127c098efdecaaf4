/*
 * Adapts AntiTrackModule.provideAntiTrackManager into a Factory<AntiTrackManager>. It takes
 * providers for the application Context, an AntiFpManager and an AntiTrackRepository, and get()
 * resolves each one and forwards them through the static provideAntiTrackManager to the module.
 * The scope metadata is empty, so the binding is unscoped: every get() produces whatever the
 * module returns for that call.
 */
package com.torbelix.android.antitrack;

import android.content.Context;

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
public final class AntiTrackModule_ProvideAntiTrackManagerFactory implements Factory<AntiTrackManager> {
  public final Provider<Context> contextProvider;

  /**
   * Takes the AntiFpManager interface, so the fingerprint manager is built by whichever binding
   * the graph uses for that type before the track manager is made.
   */
  public final Provider<AntiFpManager> antiFpManagerProvider;

  public final Provider<AntiTrackRepository> antiTrackRepositoryProvider;

  public AntiTrackModule_ProvideAntiTrackManagerFactory(Provider<Context> contextProvider,
      Provider<AntiFpManager> antiFpManagerProvider,
      Provider<AntiTrackRepository> antiTrackRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.antiFpManagerProvider = antiFpManagerProvider;
    this.antiTrackRepositoryProvider = antiTrackRepositoryProvider;
  }

  @Override
  public AntiTrackManager get() {
    return provideAntiTrackManager(contextProvider.get(), antiFpManagerProvider.get(), antiTrackRepositoryProvider.get());
  }

  public static AntiTrackModule_ProvideAntiTrackManagerFactory create(
      Provider<Context> contextProvider, Provider<AntiFpManager> antiFpManagerProvider,
      Provider<AntiTrackRepository> antiTrackRepositoryProvider) {
    return new AntiTrackModule_ProvideAntiTrackManagerFactory(contextProvider, antiFpManagerProvider, antiTrackRepositoryProvider);
  }

  public static AntiTrackManager provideAntiTrackManager(Context context,
      AntiFpManager antiFpManager, AntiTrackRepository antiTrackRepository) {
    // Forwards to the module's single INSTANCE; a null return is turned into a
    // NullPointerException so that no null manager enters the graph.
    return Preconditions.checkNotNullFromProvides(AntiTrackModule.INSTANCE.provideAntiTrackManager(context, antiFpManager, antiTrackRepository));
  }
}
