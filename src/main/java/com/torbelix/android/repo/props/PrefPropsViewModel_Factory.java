/*
 * Builds PrefPropsViewModel instances for Dagger. get resolves a PrefPropsRepository from its
 * provider and passes it to the constructor through newInstance. The scope metadata is empty, so
 * every get creates a fresh view model, while the repository it receives may be shared.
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
public final class PrefPropsViewModel_Factory implements Factory<PrefPropsViewModel> {
  // The repository is resolved on each get call, not when the factory is built.
  public final Provider<PrefPropsRepository> repositoryProvider;

  public PrefPropsViewModel_Factory(Provider<PrefPropsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PrefPropsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static PrefPropsViewModel_Factory create(
      Provider<PrefPropsRepository> repositoryProvider) {
    return new PrefPropsViewModel_Factory(repositoryProvider);
  }

  public static PrefPropsViewModel newInstance(PrefPropsRepository repository) {
    return new PrefPropsViewModel(repository);
  }
}
