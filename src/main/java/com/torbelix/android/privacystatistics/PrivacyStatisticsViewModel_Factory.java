/*
 * Creates PrivacyStatisticsViewModel from a SavedStateHandle, the PrivacyStatisticsRepository and
 * an AnalyticsManager, each taken from a stored provider. get() resolves the three providers and
 * calls newInstance, which invokes the view model's constructor. create() builds the factory from
 * the providers. The empty @ScopeMetadata marks the binding as unscoped.
 */
package com.torbelix.android.privacystatistics;

import androidx.lifecycle.SavedStateHandle;

import com.torbelix.android.analytics.AnalyticsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrivacyStatisticsViewModel_Factory implements Factory<PrivacyStatisticsViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  // The repository comes through a provider, so its scoping is decided by whatever supplies this
  // provider, not by this class.
  public final Provider<PrivacyStatisticsRepository> repositoryProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public PrivacyStatisticsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PrivacyStatisticsRepository> repositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public PrivacyStatisticsViewModel get() {
    // Each call makes a separate view model, querying each of the three providers once in
    // constructor order.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), analyticsManagerProvider.get());
  }

  public static PrivacyStatisticsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PrivacyStatisticsRepository> repositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PrivacyStatisticsViewModel_Factory(savedStateHandleProvider, repositoryProvider, analyticsManagerProvider);
  }

  public static PrivacyStatisticsViewModel newInstance(SavedStateHandle savedStateHandle,
      PrivacyStatisticsRepository repository, AnalyticsManager analyticsManager) {
    return new PrivacyStatisticsViewModel(savedStateHandle, repository, analyticsManager);
  }
}
