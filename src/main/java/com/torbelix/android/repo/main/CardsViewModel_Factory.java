/*
 * Builds CardsViewModel from a CardsRepository provider and an AnalyticsManager provider, and the
 * binding is unscoped and unqualified. get() resolves the repository first, then the analytics
 * manager, and newInstance passes both straight to the constructor.
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.speeddial.main.data.repository.CardsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CardsViewModel_Factory implements Factory<CardsViewModel> {
  public final Provider<CardsRepository> repositoryProvider;

  public final Provider<AnalyticsManager> analyticsProvider;

  public CardsViewModel_Factory(Provider<CardsRepository> repositoryProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CardsViewModel get() {
    // No instance is kept, so every get() call produces a distinct view model built from freshly
    // resolved dependencies.
    return newInstance(repositoryProvider.get(), analyticsProvider.get());
  }

  public static CardsViewModel_Factory create(Provider<CardsRepository> repositoryProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    return new CardsViewModel_Factory(repositoryProvider, analyticsProvider);
  }

  /**
   * Takes resolved values so the view model can be built without going through providers.
   */
  public static CardsViewModel newInstance(CardsRepository repository, AnalyticsManager analytics) {
    return new CardsViewModel(repository, analytics);
  }
}
