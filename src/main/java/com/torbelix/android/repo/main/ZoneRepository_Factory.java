/*
 * Constructs ZoneRepository from a ZoneDao and the dispatcher bound under the IoDispatcher
 * qualifier. Both providers are resolved on each get() and passed to newInstance, which calls the
 * constructor.
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.repo.main.dao.ZoneDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The singleton scope is recorded but not enforced here, so repeated get() calls create separate
 * repositories unless the caller caches the result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.torbelix.android.repo.IoDispatcher")
@DaggerGenerated
public final class ZoneRepository_Factory implements Factory<ZoneRepository> {
  public final Provider<ZoneDao> zoneDaoProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ZoneRepository_Factory(Provider<ZoneDao> zoneDaoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.zoneDaoProvider = zoneDaoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ZoneRepository get() {
    return newInstance(zoneDaoProvider.get(), ioDispatcherProvider.get());
  }

  public static ZoneRepository_Factory create(Provider<ZoneDao> zoneDaoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ZoneRepository_Factory(zoneDaoProvider, ioDispatcherProvider);
  }

  public static ZoneRepository newInstance(ZoneDao zoneDao, CoroutineDispatcher ioDispatcher) {
    return new ZoneRepository(zoneDao, ioDispatcher);
  }
}
