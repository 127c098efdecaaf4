/*
 * Builds the reset background worker for WorkManager, filling its constructor with several shared
 * singletons drawn from the application's dependency graph.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.jobs.NotificationProvider;
import com.torbelix.android.jobs.ResetWorkManager;
import com.torbelix.android.jobs.ResetWorkManager_ResetWorker_AssistedFactory;
import com.torbelix.android.metafs.data.MetaFsManager;
import com.torbelix.android.vault.MediaVaultManager;
import com.torbelix.android.vpn.vpncenter.VpnCenterRepository;

class ResetWorkerFactory implements ResetWorkManager_ResetWorker_AssistedFactory {
  /**
   * Holds the app-wide singleton component; its providers are read on every create call.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public ResetWorkerFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    return new ResetWorkManager.ResetWorker(appContext, params,
        (NotificationProvider) component.singletonComponent.notificationProviderProvider.get(),
        (MetaFsManager) component.singletonComponent.metaFsManagerProvider.get(),
        (MediaVaultManager) component.singletonComponent.mediaVaultManagerProvider.get(),
        (VpnCenterRepository) component.singletonComponent.vpnCenterRepositoryProvider.get(),
        (DataStore) component.singletonComponent.dataStoreProvider.get());
  }
}
