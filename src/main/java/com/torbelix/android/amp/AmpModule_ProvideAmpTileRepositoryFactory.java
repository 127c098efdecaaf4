/*
 * Dagger factory for AmpRepository. Both get and the static provideAmpTileRepository end in
 * AmpModule.INSTANCE.provideAmpTileRepository, with a not-null check on the result.
 */
package com.torbelix.android.amp;

import com.torbelix.android.amp.tiles.data.repository.AmpRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AmpModule_ProvideAmpTileRepositoryFactory implements Factory<AmpRepository> {
  @Override
  public AmpRepository get() {
    return provideAmpTileRepository();
  }

  public static AmpModule_ProvideAmpTileRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AmpRepository provideAmpTileRepository() {
    return Preconditions.checkNotNullFromProvides(AmpModule.INSTANCE.provideAmpTileRepository());
  }

  /**
   * The JVM creates this holder's factory on the first create call, and because the factory has no
   * state, one instance serves all callers.
   */
  public static final class InstanceHolder {
    public static final AmpModule_ProvideAmpTileRepositoryFactory INSTANCE = new AmpModule_ProvideAmpTileRepositoryFactory();
  }
}
