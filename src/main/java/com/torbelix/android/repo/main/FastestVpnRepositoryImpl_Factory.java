/*
 * Constructs FastestVpnRepositoryImpl from a single VpnPropsRepository provider. get() resolves
 * the provider and calls newInstance, which invokes the constructor. The Singleton scope metadata
 * is recorded, but this class itself builds a new object on every get().
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.repo.props.VpnPropsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class FastestVpnRepositoryImpl_Factory implements Factory<FastestVpnRepositoryImpl> {
  public final Provider<VpnPropsRepository> propsRepositoryProvider;

  public FastestVpnRepositoryImpl_Factory(Provider<VpnPropsRepository> propsRepositoryProvider) {
    this.propsRepositoryProvider = propsRepositoryProvider;
  }

  @Override
  public FastestVpnRepositoryImpl get() {
    return newInstance(propsRepositoryProvider.get());
  }

  public static FastestVpnRepositoryImpl_Factory create(
      Provider<VpnPropsRepository> propsRepositoryProvider) {
    return new FastestVpnRepositoryImpl_Factory(propsRepositoryProvider);
  }

  /**
   * Static variant that takes an already resolved VpnPropsRepository, for building the repository
   * without a provider.
   */
  public static FastestVpnRepositoryImpl newInstance(VpnPropsRepository propsRepository) {
    return new FastestVpnRepositoryImpl(propsRepository);
  }
}
