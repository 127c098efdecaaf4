/*
 * Builds GlobalPropsViewModel instances for Dagger. get resolves a GlobalPropsRepository from its
 * provider and hands it to the constructor through newInstance. The scope metadata carries no
 * scope, so each get yields a new view model, which may still share whatever repository the
 * provider returns.
 */
package com.torbelix.android.repo.props;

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
    "rawtypes"
})
public final class GlobalPropsViewModel_Factory implements Factory<GlobalPropsViewModel> {
  // The repository is resolved on each get call, not when the factory is built.
  public final Provider<GlobalPropsRepository> repositoryProvider;

  public GlobalPropsViewModel_Factory(Provider<GlobalPropsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GlobalPropsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static GlobalPropsViewModel_Factory create(
      Provider<GlobalPropsRepository> repositoryProvider) {
    return new GlobalPropsViewModel_Factory(repositoryProvider);
  }

  public static GlobalPropsViewModel newInstance(GlobalPropsRepository repository) {
    return new GlobalPropsViewModel(repository);
  }
}
