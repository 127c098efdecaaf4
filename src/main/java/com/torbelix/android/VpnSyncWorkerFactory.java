/*
 * Builds the VPN sync worker for WorkManager, handing it the shared VPN center repository from the
 * application's dependency graph.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.vpn.vpncenter.VpnCenterRepository;
import com.torbelix.android.vpn.vpncenter.VpnSyncWorker;
import com.torbelix.android.vpn.vpncenter.VpnSyncWorker_AssistedFactory;

class VpnSyncWorkerFactory implements VpnSyncWorker_AssistedFactory {
  /**
   * Holds the app-wide singleton component that supplies the repository.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public VpnSyncWorkerFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    return new VpnSyncWorker(appContext, params,
        (VpnCenterRepository) component.singletonComponent.vpnCenterRepositoryProvider.get());
  }
}
