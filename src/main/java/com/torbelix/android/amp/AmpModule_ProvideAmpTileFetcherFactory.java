/*
 * Supplies AmpTileFetcher to Dagger by calling AmpModule.INSTANCE.provideAmpTileFetcher through a
 * static method that needs no factory object, while create returns a shared stateless instance.
 */
package com.torbelix.android.amp;

import com.torbelix.android.amp.tiles.logic.AmpTileFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AmpModule_ProvideAmpTileFetcherFactory implements Factory<AmpTileFetcher> {
  @Override
  public AmpTileFetcher get() {
    return provideAmpTileFetcher();
  }

  public static AmpModule_ProvideAmpTileFetcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AmpTileFetcher provideAmpTileFetcher() {
    // A null from the module becomes an exception here instead of being passed on to the caller.
    return Preconditions.checkNotNullFromProvides(AmpModule.INSTANCE.provideAmpTileFetcher());
  }

  public static final class InstanceHolder {
    public static final AmpModule_ProvideAmpTileFetcherFactory INSTANCE = new AmpModule_ProvideAmpTileFetcherFactory();
  }
}
