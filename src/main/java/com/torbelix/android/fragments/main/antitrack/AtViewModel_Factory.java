/*
 * Builds AtViewModel instances for Dagger. The factory holds one provider for the repository and
 * one for the analytics manager. Each get call pulls a value from both and passes them to
 * newInstance, which calls the constructor. Whether calls share dependencies or get fresh ones
 * depends on the providers given to create or to the constructor.
 */
package com.torbelix.android.fragments.main.antitrack;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AtViewModel_Factory implements Factory<AtViewModel> {
  public final Provider<AntiTrackRepository> repositoryProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public AtViewModel_Factory(Provider<AntiTrackRepository> repositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public AtViewModel get() {
    // Both providers are read on every call, so two get calls produce two separate view models.
    return newInstance(repositoryProvider.get(), analyticsManagerProvider.get());
  }

  public static AtViewModel_Factory create(Provider<AntiTrackRepository> repositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new AtViewModel_Factory(repositoryProvider, analyticsManagerProvider);
  }

  public static AtViewModel newInstance(AntiTrackRepository repository,
      AnalyticsManager analyticsManager) {
    return new AtViewModel(repository, analyticsManager);
  }
}
