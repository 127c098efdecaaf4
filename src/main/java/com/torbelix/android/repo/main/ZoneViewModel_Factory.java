/*
 * Constructs ZoneViewModel from a ZoneRepository, the ad-block manager, a MetaFsManager and a
 * ClientVM, each taken from its provider when get() runs. get() forwards the four values in
 * constructor order to newInstance, which calls the constructor and so never yields null. create()
 * and the constructor only store providers, so a missing or failing dependency shows up only at
 * get() time.
 */
package com.torbelix.android.repo.main;

import com.torbelix.android.adblock.AdBlockManager;
import com.torbelix.android.client.model.ClientVM;
import com.torbelix.android.metafs.data.MetaFsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope, so each get() call produces a new ZoneViewModel with freshly requested dependencies.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ZoneViewModel_Factory implements Factory<ZoneViewModel> {
  public final Provider<ZoneRepository> zoneRepositoryProvider;

  public final Provider<AdBlockManager> adBlockManagerProvider;

  public final Provider<MetaFsManager> metaFsManagerProvider;

  /**
   * ClientVM is also requested by SyncViewModel_Factory, and both factories obtain it through a
   * provider, not a stored instance.
   */
  public final Provider<ClientVM> clientVMProvider;

  public ZoneViewModel_Factory(Provider<ZoneRepository> zoneRepositoryProvider,
      Provider<AdBlockManager> adBlockManagerProvider,
      Provider<MetaFsManager> metaFsManagerProvider, Provider<ClientVM> clientVMProvider) {
    this.zoneRepositoryProvider = zoneRepositoryProvider;
    this.adBlockManagerProvider = adBlockManagerProvider;
    this.metaFsManagerProvider = metaFsManagerProvider;
    this.clientVMProvider = clientVMProvider;
  }

  @Override
  public ZoneViewModel get() {
    return newInstance(zoneRepositoryProvider.get(), adBlockManagerProvider.get(), metaFsManagerProvider.get(), clientVMProvider.get());
  }

  public static ZoneViewModel_Factory create(Provider<ZoneRepository> zoneRepositoryProvider,
      Provider<AdBlockManager> adBlockManagerProvider,
      Provider<MetaFsManager> metaFsManagerProvider, Provider<ClientVM> clientVMProvider) {
    return new ZoneViewModel_Factory(zoneRepositoryProvider, adBlockManagerProvider, metaFsManagerProvider, clientVMProvider);
  }

  public static ZoneViewModel newInstance(ZoneRepository zoneRepository,
      AdBlockManager adBlockManager, MetaFsManager metaFsManager, ClientVM clientVM) {
    return new ZoneViewModel(zoneRepository, adBlockManager, metaFsManager, clientVM);
  }
}
