/*
 * Builds PasswordManagerViewModel instances from three providers: a SavedStateHandle, a
 * PrefPropsRepository and an AnalyticsManager. The static create method wraps the providers in a
 * new factory. Each get call then pulls a value from every provider and passes them to
 * newInstance, which calls the view model constructor in a fixed argument order. newInstance can
 * also be called directly when the three dependencies are already at hand.
 */
package com.torbelix.android.fragments.main.passwordmanager;

import androidx.lifecycle.SavedStateHandle;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.repo.props.PrefPropsRepository;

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
public final class PasswordManagerViewModel_Factory implements Factory<PasswordManagerViewModel> {
  // The factory holds providers, not their values, so every get call asks each provider again;
  // whether that yields a new object or a shared one depends on how the provider is bound.
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<PrefPropsRepository> prefPropsRepositoryProvider;

  public final Provider<AnalyticsManager> analyticsManagerProvider;

  public PasswordManagerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PrefPropsRepository> prefPropsRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.prefPropsRepositoryProvider = prefPropsRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public PasswordManagerViewModel get() {
    // The argument order must match the PasswordManagerViewModel constructor: state handle, then
    // preferences repository, then analytics manager.
    return newInstance(savedStateHandleProvider.get(), prefPropsRepositoryProvider.get(), analyticsManagerProvider.get());
  }

  public static PasswordManagerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PrefPropsRepository> prefPropsRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PasswordManagerViewModel_Factory(savedStateHandleProvider, prefPropsRepositoryProvider, analyticsManagerProvider);
  }

  public static PasswordManagerViewModel newInstance(SavedStateHandle savedStateHandle,
      PrefPropsRepository prefPropsRepository, AnalyticsManager analyticsManager) {
    return new PasswordManagerViewModel(savedStateHandle, prefPropsRepository, analyticsManager);
  }
}
