/*
 * Builds the auth loader background worker for WorkManager, filling its constructor with
 * singletons drawn from the application's dependency graph.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.jobs.AuthLoaderWorkManager;
import com.torbelix.android.jobs.AuthLoaderWorkManager_AuthLoaderWorker_AssistedFactory;
import com.torbelix.android.jobs.NotificationProvider;
import com.torbelix.android.repo.main.RepoLatch;
import com.torbelix.android.request.RemoteRequestManager;

class AuthLoaderWorkerFactory implements AuthLoaderWorkManager_AuthLoaderWorker_AssistedFactory {
  /**
   * Holds the app-wide singleton component; its providers are read on every create call.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public AuthLoaderWorkerFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    return new AuthLoaderWorkManager.AuthLoaderWorker(appContext, params,
        (RepoLatch) component.singletonComponent.repoLatchProvider.get(),
        (RemoteRequestManager) component.singletonComponent.remoteRequestManagerProvider.get(),
        (NotificationProvider) component.singletonComponent.notificationProviderProvider.get());
  }
}
