/*
 * Dagger factory that supplies AntiFpRepositoryImpl: get() pulls an AntiTrackDao from the stored
 * provider and hands it to newInstance, which calls the constructor directly. The scope metadata
 * records a singleton binding, yet get() itself caches nothing.
 */
package com.torbelix.android.antitrack.data;

import com.torbelix.android.antitrack.data.dao.AntiTrackDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AntiFpRepositoryImpl_Factory implements Factory<AntiFpRepositoryImpl> {
  public final Provider<AntiTrackDao> daoProvider;

  public AntiFpRepositoryImpl_Factory(Provider<AntiTrackDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public AntiFpRepositoryImpl get() {
    // The DAO is requested when get() runs, not when the factory is built, so the dependency is
    // resolved lazily.
    return newInstance(daoProvider.get());
  }

  public static AntiFpRepositoryImpl_Factory create(Provider<AntiTrackDao> daoProvider) {
    return new AntiFpRepositoryImpl_Factory(daoProvider);
  }

  public static AntiFpRepositoryImpl newInstance(AntiTrackDao dao) {
    return new AntiFpRepositoryImpl(dao);
  }
}
