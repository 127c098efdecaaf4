/*
 * Provides BlogNewsRepository through the module method
 * BlogNewsRepositoryModule.provideBlogNewsRepository rather than through a constructor. It holds
 * providers for the DAO, the favicon repository and the remote request manager. get() resolves all
 * three in that order and passes them to the static provideBlogNewsRepository, which null-checks
 * the module's result. Unlike the constructor-based BlogNewsRepository_Factory, no dispatcher
 * provider appears here.
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.favicons.FaviconRepository;
import com.torbelix.android.repo.main.dao.BlogNewsDao;
import com.torbelix.android.request.RemoteRequestManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BlogNewsRepositoryModule_ProvideBlogNewsRepositoryFactory implements Factory<BlogNewsRepository> {
  public final Provider<BlogNewsDao> daoProvider;

  public final Provider<FaviconRepository> faviconRepositoryProvider;

  public final Provider<RemoteRequestManager> requestManagerProvider;

  public BlogNewsRepositoryModule_ProvideBlogNewsRepositoryFactory(Provider<BlogNewsDao> daoProvider,
      Provider<FaviconRepository> faviconRepositoryProvider,
      Provider<RemoteRequestManager> requestManagerProvider) {
    this.daoProvider = daoProvider;
    this.faviconRepositoryProvider = faviconRepositoryProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override
  public BlogNewsRepository get() {
    // Providers are read on every call, so each get() yields whatever the module builds from the
    // current dependency instances; no result is cached in this class.
    return provideBlogNewsRepository(daoProvider.get(), faviconRepositoryProvider.get(), requestManagerProvider.get());
  }

  public static BlogNewsRepositoryModule_ProvideBlogNewsRepositoryFactory create(
      Provider<BlogNewsDao> daoProvider, Provider<FaviconRepository> faviconRepositoryProvider,
      Provider<RemoteRequestManager> requestManagerProvider) {
    return new BlogNewsRepositoryModule_ProvideBlogNewsRepositoryFactory(daoProvider, faviconRepositoryProvider, requestManagerProvider);
  }

  public static BlogNewsRepository provideBlogNewsRepository(BlogNewsDao dao,
      FaviconRepository faviconRepository, RemoteRequestManager requestManager) {
    return Preconditions.checkNotNullFromProvides(BlogNewsRepositoryModule.INSTANCE.provideBlogNewsRepository(dao, faviconRepository, requestManager));
  }
}
