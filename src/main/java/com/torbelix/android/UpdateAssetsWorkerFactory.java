/*
 * Builds the asset update worker for WorkManager, giving it a REST client that wraps the shared
 * remote request manager.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.request.RemoteRequestManager;
import com.torbelix.android.updater.AssetRestClient;
import com.torbelix.android.updater.UpdateAssetsWorker;
import com.torbelix.android.updater.UpdateAssetsWorker_AssistedFactory;

class UpdateAssetsWorkerFactory implements UpdateAssetsWorker_AssistedFactory {
  /**
   * Holds the app-wide singleton component that supplies the request manager.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public UpdateAssetsWorkerFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    AssetRestClient assetRestClient = new AssetRestClient((RemoteRequestManager) component.singletonComponent.remoteRequestManagerProvider.get());
    return new UpdateAssetsWorker(appContext, params, assetRestClient);
  }
}
