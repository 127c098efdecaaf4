/*
 * Builds the autocomplete sync background worker for WorkManager, filling its constructor with
 * singletons taken from the application's dependency graph.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.jobs.AutocompleteSyncWorkManager;
import com.torbelix.android.jobs.AutocompleteSyncWorkManager_AutocompleteSyncWorker_AssistedFactory;
import com.torbelix.android.jobs.NotificationProvider;
import com.torbelix.android.repo.main.RepoLatch;
import com.torbelix.android.repo.props.GlobalPropsRepository;
import com.torbelix.android.request.RemoteRequestManager;

class AutocompleteSyncWorkerFactory implements AutocompleteSyncWorkManager_AutocompleteSyncWorker_AssistedFactory {
  /**
   * Holds the app-wide singleton component; its providers are read anew on each create call.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public AutocompleteSyncWorkerFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    return new AutocompleteSyncWorkManager.AutocompleteSyncWorker(appContext, params,
        (RepoLatch) component.singletonComponent.repoLatchProvider.get(),
        (GlobalPropsRepository) component.singletonComponent.globalPropsRepositoryProvider.get(),
        (RemoteRequestManager) component.singletonComponent.remoteRequestManagerProvider.get(),
        (NotificationProvider) component.singletonComponent.notificationProviderProvider.get());
  }
}
