/*
 * Builds the cookie-clearing background worker for WorkManager, handing it the shared
 * MetaFsManager from the application's dependency graph.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.activities.modal.ClearZoneCookiesWorkManager;
import com.torbelix.android.activities.modal.ClearZoneCookiesWorkManager_ClearZoneCookiesWorker_AssistedFactory;
import com.torbelix.android.metafs.data.MetaFsManager;

class ClearZoneCookiesWorkerFactory implements ClearZoneCookiesWorkManager_ClearZoneCookiesWorker_AssistedFactory {
  /**
   * Holds the app-wide singleton component that supplies the worker's dependency.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public ClearZoneCookiesWorkerFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    return new ClearZoneCookiesWorkManager.ClearZoneCookiesWorker(appContext, params,
        (MetaFsManager) component.singletonComponent.metaFsManagerProvider.get());
  }
}
