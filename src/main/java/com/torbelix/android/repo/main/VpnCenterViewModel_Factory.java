/*
 * Builds a VpnCenterViewModel from the concrete VpnCenterRepositoryImpl and a ZoneRepository. Both
 * providers are resolved on each get() and passed to newInstance. The view model is not scoped, so
 * each call yields a new object, while whether the two repositories are shared depends on how
 * their own providers are wired.
 */
package com.torbelix.android.repo.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VpnCenterViewModel_Factory implements Factory<VpnCenterViewModel> {
  /**
   * The provider is typed to the implementation class, not an interface, so the view model depends
   * on VpnCenterRepositoryImpl itself.
   */
  public final Provider<VpnCenterRepositoryImpl> vpnCenterRepositoryImplProvider;

  public final Provider<ZoneRepository> zoneRepositoryProvider;

  public VpnCenterViewModel_Factory(
      Provider<VpnCenterRepositoryImpl> vpnCenterRepositoryImplProvider,
      Provider<ZoneRepository> zoneRepositoryProvider) {
    this.vpnCenterRepositoryImplProvider = vpnCenterRepositoryImplProvider;
    this.zoneRepositoryProvider = zoneRepositoryProvider;
  }

  @Override
  public VpnCenterViewModel get() {
    return newInstance(vpnCenterRepositoryImplProvider.get(), zoneRepositoryProvider.get());
  }

  public static VpnCenterViewModel_Factory create(
      Provider<VpnCenterRepositoryImpl> vpnCenterRepositoryImplProvider,
      Provider<ZoneRepository> zoneRepositoryProvider) {
    return new VpnCenterViewModel_Factory(vpnCenterRepositoryImplProvider, zoneRepositoryProvider);
  }

  public static VpnCenterViewModel newInstance(VpnCenterRepositoryImpl vpnCenterRepositoryImpl,
      ZoneRepository zoneRepository) {
    return new VpnCenterViewModel(vpnCenterRepositoryImpl, zoneRepository);
  }
}
