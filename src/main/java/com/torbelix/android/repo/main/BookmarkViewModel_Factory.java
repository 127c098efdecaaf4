/*
 * Creates BookmarkViewModel from four providers: the bookmark repository, the global props
 * repository, the analytics manager and a SavedStateHandle. The empty ScopeMetadata leaves the
 * binding unscoped. get() builds a fresh view model on each call by resolving every provider and
 * passing the values to newInstance, which calls the constructor in the same order.
 */
package com.torbelix.android.repo.main;

import androidx.lifecycle.SavedStateHandle;

import com.torbelix.android.analytics.AnalyticsManager;
import com.torbelix.android.repo.props.GlobalPropsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BookmarkViewModel_Factory implements Factory<BookmarkViewModel> {
  public final Provider<BookmarkRepository> repositoryProvider;

  public final Provider<GlobalPropsRepository> propsRepositoryProvider;

  public final Provider<AnalyticsManager> analyticsProvider;

  public final Provider<SavedStateHandle> handleProvider;

  public BookmarkViewModel_Factory(Provider<BookmarkRepository> repositoryProvider,
      Provider<GlobalPropsRepository> propsRepositoryProvider,
      Provider<AnalyticsManager> analyticsProvider, Provider<SavedStateHandle> handleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.propsRepositoryProvider = propsRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public BookmarkViewModel get() {
    // Each call resolves all four providers anew, including the SavedStateHandle, so a view model
    // is never given a handle that this factory has cached.
    return newInstance(repositoryProvider.get(), propsRepositoryProvider.get(), analyticsProvider.get(), handleProvider.get());
  }

  public static BookmarkViewModel_Factory create(
      Provider<BookmarkRepository> repositoryProvider,
      Provider<GlobalPropsRepository> propsRepositoryProvider,
      Provider<AnalyticsManager> analyticsProvider, Provider<SavedStateHandle> handleProvider) {
    return new BookmarkViewModel_Factory(repositoryProvider, propsRepositoryProvider, analyticsProvider, handleProvider);
  }

  /**
   * Plain-value entry point: callers that already hold the repository, props repository, analytics
   * manager and handle can build the view model without providers.
   */
  public static BookmarkViewModel newInstance(BookmarkRepository repository,
      GlobalPropsRepository propsRepository, AnalyticsManager analytics, SavedStateHandle handle) {
    return new BookmarkViewModel(repository, propsRepository, analytics, handle);
  }
}
