/*
 * Exposes AntiTrackModule.provideAntiTrackFetcher as a Factory<AntiTrackStatsFetcher> that needs
 * no inputs. Since it holds no state, one shared factory object is enough.
 */
package com.torbelix.android.antitrack;

import com.torbelix.android.antitrack.data.fetcher.AntiTrackStatsFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AntiTrackModule_ProvideAntiTrackFetcherFactory implements Factory<AntiTrackStatsFetcher> {
  @Override
  public AntiTrackStatsFetcher get() {
    return provideAntiTrackFetcher();
  }

  public static AntiTrackModule_ProvideAntiTrackFetcherFactory create() {
    // Returns the same holder-owned factory on every call, created the first time InstanceHolder
    // is touched.
    return InstanceHolder.INSTANCE;
  }

  public static AntiTrackStatsFetcher provideAntiTrackFetcher() {
    // Each call asks the module again; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AntiTrackModule.INSTANCE.provideAntiTrackFetcher());
  }

  public static final class InstanceHolder {
    public static final AntiTrackModule_ProvideAntiTrackFetcherFactory INSTANCE = new AntiTrackModule_ProvideAntiTrackFetcherFactory();
  }
}
