/*
 * Dagger factory that supplies an AmpSuggestionFetcher by delegating to AmpModule.INSTANCE. It
 * keeps no fields, so every create call shares the single instance from InstanceHolder.
 */
package com.torbelix.android.amp;

import com.torbelix.android.amp.suggestions.logic.AmpSuggestionFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Singleton scope is metadata for Dagger's component. This factory itself calls the module
 * method again on each get.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AmpModule_ProvideAmpSuggestionFetcherFactory implements Factory<AmpSuggestionFetcher> {
  @Override
  public AmpSuggestionFetcher get() {
    return provideAmpSuggestionFetcher();
  }

  public static AmpModule_ProvideAmpSuggestionFetcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AmpSuggestionFetcher provideAmpSuggestionFetcher() {
    return Preconditions.checkNotNullFromProvides(AmpModule.INSTANCE.provideAmpSuggestionFetcher());
  }

  public static final class InstanceHolder {
    public static final AmpModule_ProvideAmpSuggestionFetcherFactory INSTANCE = new AmpModule_ProvideAmpSuggestionFetcherFactory();
  }
}
