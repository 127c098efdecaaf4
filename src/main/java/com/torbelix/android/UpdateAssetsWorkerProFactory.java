/*
 * Builds the pro variant of the asset update worker for WorkManager, giving it two REST clients
 * that share one remote request manager from the dependency graph.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.request.RemoteRequestManager;
import com.torbelix.android.updater.AssetRestClient;
import com.torbelix.android.updater.AssetVersionRestClient;
import com.torbelix.android.updater.UpdateAssetsWorkerPro;
import com.torbelix.android.updater.UpdateAssetsWorkerPro_AssistedFactory;

class UpdateAssetsWorkerProFactory implements UpdateAssetsWorkerPro_AssistedFactory {
  /**
   * Holds the app-wide singleton component; its request manager provider is read once per client.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public UpdateAssetsWorkerProFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    AssetRestClient assetRestClient = new AssetRestClient((RemoteRequestManager) component.singletonComponent.remoteRequestManagerProvider.get());
    AssetVersionRestClient assetVersionRestClient = new AssetVersionRestClient((RemoteRequestManager) component.singletonComponent.remoteRequestManagerProvider.get());
    return new UpdateAssetsWorkerPro(appContext, params, assetRestClient, assetVersionRestClient);
  }
}
