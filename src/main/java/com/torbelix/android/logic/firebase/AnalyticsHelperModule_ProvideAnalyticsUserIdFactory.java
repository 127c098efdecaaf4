/*
 * Provides the analytics user ID String, qualified by AnalyticsUserId and marked singleton-scoped.
 * It fetches a GlobalPropsRepository from its provider and passes it to
 * AnalyticsHelperModule.INSTANCE.provideAnalyticsUserId.
 */
package com.torbelix.android.logic.firebase;

import com.torbelix.android.repo.props.GlobalPropsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.torbelix.android.analytics.AnalyticsUserId")
@DaggerGenerated
public final class AnalyticsHelperModule_ProvideAnalyticsUserIdFactory implements Factory<String> {
  public final Provider<GlobalPropsRepository> repositoryProvider;

  public AnalyticsHelperModule_ProvideAnalyticsUserIdFactory(
      Provider<GlobalPropsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public String get() {
    // Each call fetches the repository again and recomputes the ID; this factory itself keeps no
    // cached value.
    return provideAnalyticsUserId(repositoryProvider.get());
  }

  public static AnalyticsHelperModule_ProvideAnalyticsUserIdFactory create(
      Provider<GlobalPropsRepository> repositoryProvider) {
    return new AnalyticsHelperModule_ProvideAnalyticsUserIdFactory(repositoryProvider);
  }

  public static String provideAnalyticsUserId(GlobalPropsRepository repository) {
    // A null ID from the module raises NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(AnalyticsHelperModule.INSTANCE.provideAnalyticsUserId(repository));
  }
}
