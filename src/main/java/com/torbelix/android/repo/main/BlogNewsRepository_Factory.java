/*
 * Builds BlogNewsRepository through its constructor from four providers: the DAO, the favicon
 * repository, a CoroutineDispatcher and the remote request manager. create() stores the providers,
 * get() resolves each one, and newInstance passes them to the constructor in that order. The empty
 * QualifierMetadata means the dispatcher here is unqualified, unlike the IoDispatcher-qualified
 * one used by BookmarkRepository_Factory.
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.favicons.FaviconRepository;
import com.torbelix.android.repo.main.dao.BlogNewsDao;
import com.torbelix.android.request.RemoteRequestManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BlogNewsRepository_Factory implements Factory<BlogNewsRepository> {
  public final Provider<BlogNewsDao> daoProvider;

  public final Provider<FaviconRepository> faviconRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<RemoteRequestManager> requestManagerProvider;

  public BlogNewsRepository_Factory(Provider<BlogNewsDao> daoProvider,
      Provider<FaviconRepository> faviconRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RemoteRequestManager> requestManagerProvider) {
    this.daoProvider = daoProvider;
    this.faviconRepositoryProvider = faviconRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override
  public BlogNewsRepository get() {
    // Each get() resolves all four providers and constructs a new repository; any singleton reuse
    // implied by the scope metadata is not done in this class.
    return newInstance(daoProvider.get(), faviconRepositoryProvider.get(), dispatcherProvider.get(), requestManagerProvider.get());
  }

  public static BlogNewsRepository_Factory create(Provider<BlogNewsDao> daoProvider,
      Provider<FaviconRepository> faviconRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RemoteRequestManager> requestManagerProvider) {
    return new BlogNewsRepository_Factory(daoProvider, faviconRepositoryProvider, dispatcherProvider, requestManagerProvider);
  }

  /**
   * Accepts ready values instead of providers, so code that already holds the four dependencies
   * can build the repository without the factory.
   */
  public static BlogNewsRepository newInstance(BlogNewsDao dao,
      FaviconRepository faviconRepository, CoroutineDispatcher dispatcher,
      RemoteRequestManager requestManager) {
    return new BlogNewsRepository(dao, faviconRepository, dispatcher, requestManager);
  }
}
