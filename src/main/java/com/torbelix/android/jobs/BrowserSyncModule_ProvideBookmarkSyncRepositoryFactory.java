/*
 * Supplies BookmarkSyncRepository by passing a BookmarkRepository from the stored provider to
 * BrowserSyncModule.INSTANCE and rejecting a null result. The static provideBookmarkSyncRepository
 * lets callers that already hold a repository skip the provider.
 */
package com.torbelix.android.jobs;

import com.torbelix.android.repo.main.BookmarkRepository;
import com.torbelix.android.sync.repo.BookmarkSyncRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrowserSyncModule_ProvideBookmarkSyncRepositoryFactory implements Factory<BookmarkSyncRepository> {
  public final Provider<BookmarkRepository> bookmarkRepositoryProvider;

  public BrowserSyncModule_ProvideBookmarkSyncRepositoryFactory(
      Provider<BookmarkRepository> bookmarkRepositoryProvider) {
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
  }

  @Override
  public BookmarkSyncRepository get() {
    // Nothing is cached here; every get asks the provider and the module again, so any
    // single-instance behaviour has to come from whoever wraps this factory.
    return provideBookmarkSyncRepository(bookmarkRepositoryProvider.get());
  }

  public static BrowserSyncModule_ProvideBookmarkSyncRepositoryFactory create(
      Provider<BookmarkRepository> bookmarkRepositoryProvider) {
    return new BrowserSyncModule_ProvideBookmarkSyncRepositoryFactory(bookmarkRepositoryProvider);
  }

  public static BookmarkSyncRepository provideBookmarkSyncRepository(
      BookmarkRepository bookmarkRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, instead
    // of handing a null repository to dependents.
    return Preconditions.checkNotNullFromProvides(BrowserSyncModule.INSTANCE.provideBookmarkSyncRepository(bookmarkRepository));
  }
}
