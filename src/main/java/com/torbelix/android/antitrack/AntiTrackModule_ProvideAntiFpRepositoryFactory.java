/*
 * Exposes AntiTrackModule.provideAntiFpRepository as a Factory<AntiFpRepository> whose only input
 * is an AntiTrackDao provider. get() resolves the DAO and forwards it to the module on every call.
 * The binding is unscoped and has no qualifier.
 */
package com.torbelix.android.antitrack;

import com.torbelix.android.antitrack.data.dao.AntiTrackDao;
import com.torbelix.android.antitrack.data.repository.AntiFpRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AntiTrackModule_ProvideAntiFpRepositoryFactory implements Factory<AntiFpRepository> {
  /**
   * The single dependency: the fingerprint repository is built only from this DAO.
   */
  public final Provider<AntiTrackDao> antiTrackDaoProvider;

  public AntiTrackModule_ProvideAntiFpRepositoryFactory(
      Provider<AntiTrackDao> antiTrackDaoProvider) {
    this.antiTrackDaoProvider = antiTrackDaoProvider;
  }

  @Override
  public AntiFpRepository get() {
    return provideAntiFpRepository(antiTrackDaoProvider.get());
  }

  public static AntiTrackModule_ProvideAntiFpRepositoryFactory create(
      Provider<AntiTrackDao> antiTrackDaoProvider) {
    return new AntiTrackModule_ProvideAntiFpRepositoryFactory(antiTrackDaoProvider);
  }

  public static AntiFpRepository provideAntiFpRepository(AntiTrackDao antiTrackDao) {
    // A null result from the module raises NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(AntiTrackModule.INSTANCE.provideAntiFpRepository(antiTrackDao));
  }
}
