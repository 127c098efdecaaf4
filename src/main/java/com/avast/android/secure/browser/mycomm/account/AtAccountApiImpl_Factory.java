/*
 * Constructs AtAccountApiImpl directly from a LegacyRepository for Dagger. get() fetches the
 * repository from its provider on every call and passes it to newInstance, so each call yields a
 * new instance. The static create and newInstance methods let generated components wire the
 * factory or build the object without going through get().
 */
package com.avast.android.secure.browser.mycomm.account;

import com.torbelix.android.legacy.repo.LegacyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AtAccountApiImpl_Factory implements Factory<AtAccountApiImpl> {
  public final Provider<LegacyRepository> repositoryProvider;

  public AtAccountApiImpl_Factory(Provider<LegacyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AtAccountApiImpl get() {
    return newInstance(repositoryProvider.get());
  }

  public static AtAccountApiImpl_Factory create(Provider<LegacyRepository> repositoryProvider) {
    return new AtAccountApiImpl_Factory(repositoryProvider);
  }

  public static AtAccountApiImpl newInstance(LegacyRepository repository) {
    return new AtAccountApiImpl(repository);
  }
}
