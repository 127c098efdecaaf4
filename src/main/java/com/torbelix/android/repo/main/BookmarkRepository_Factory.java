/*
 * Constructs BookmarkRepository from a BookmarkDao and a CoroutineDispatcher, with the qualifier
 * metadata marking the dispatcher as the IoDispatcher binding. create() wraps both providers,
 * get() resolves them, and newInstance calls the constructor.
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.repo.main.dao.BookmarkDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.torbelix.android.repo.IoDispatcher")
@DaggerGenerated
public final class BookmarkRepository_Factory implements Factory<BookmarkRepository> {
  public final Provider<BookmarkDao> daoProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BookmarkRepository_Factory(Provider<BookmarkDao> daoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.daoProvider = daoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BookmarkRepository get() {
    // Both providers are read on each call, DAO first, so every get() returns a newly constructed
    // repository; reuse under the Singleton scope metadata is not handled in this class.
    return newInstance(daoProvider.get(), dispatcherProvider.get());
  }

  public static BookmarkRepository_Factory create(Provider<BookmarkDao> daoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BookmarkRepository_Factory(daoProvider, dispatcherProvider);
  }

  public static BookmarkRepository newInstance(BookmarkDao dao, CoroutineDispatcher dispatcher) {
    return new BookmarkRepository(dao, dispatcher);
  }
}
