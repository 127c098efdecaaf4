/*
 * Builds AutocompleteSyncWorker instances that need two values only known at run time, the Context
 * and WorkerParameters, plus four injected dependencies. The four providers are stored at
 * construction; get takes the run-time pair, pulls one value from each provider and passes all six
 * to newInstance, which calls the worker's constructor. Because get takes arguments, this class
 * does not implement the no-argument Factory interface.
 */
package com.torbelix.android.jobs;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.torbelix.android.repo.main.RepoLatch;
import com.torbelix.android.repo.props.GlobalPropsRepository;
import com.torbelix.android.request.RemoteRequestManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AutocompleteSyncWorkManager_AutocompleteSyncWorker_Factory {
  public final Provider<RepoLatch> repoLatchProvider;

  public final Provider<GlobalPropsRepository> globalPropsRepositoryProvider;

  public final Provider<RemoteRequestManager> remoteRequestManagerProvider;

  public final Provider<NotificationProvider> notificationProviderProvider;

  public AutocompleteSyncWorkManager_AutocompleteSyncWorker_Factory(
      Provider<RepoLatch> repoLatchProvider,
      Provider<GlobalPropsRepository> globalPropsRepositoryProvider,
      Provider<RemoteRequestManager> remoteRequestManagerProvider,
      Provider<NotificationProvider> notificationProviderProvider) {
    this.repoLatchProvider = repoLatchProvider;
    this.globalPropsRepositoryProvider = globalPropsRepositoryProvider;
    this.remoteRequestManagerProvider = remoteRequestManagerProvider;
    this.notificationProviderProvider = notificationProviderProvider;
  }

  public static AutocompleteSyncWorkManager_AutocompleteSyncWorker_Factory create(
      Provider<RepoLatch> repoLatchProvider,
      Provider<GlobalPropsRepository> globalPropsRepositoryProvider,
      Provider<RemoteRequestManager> remoteRequestManagerProvider,
      Provider<NotificationProvider> notificationProviderProvider) {
    return new AutocompleteSyncWorkManager_AutocompleteSyncWorker_Factory(repoLatchProvider, globalPropsRepositoryProvider, remoteRequestManagerProvider, notificationProviderProvider);
  }

  // The argument order here must match the worker constructor exactly; both the context and the
  // parameters are forwarded unchanged.
  public static AutocompleteSyncWorkManager.AutocompleteSyncWorker newInstance(Context context,
      WorkerParameters workerParameters, RepoLatch repoLatch, GlobalPropsRepository globalPropsRepository,
      RemoteRequestManager remoteRequestManager, NotificationProvider notificationProvider) {
    return new AutocompleteSyncWorkManager.AutocompleteSyncWorker(context, workerParameters, repoLatch, globalPropsRepository, remoteRequestManager, notificationProvider);
  }

  public AutocompleteSyncWorkManager.AutocompleteSyncWorker get(Context context,
      WorkerParameters workerParameters) {
    // All four providers are queried on each call, in declaration order, before the constructor
    // runs, so one failing provider stops the worker from being built.
    return newInstance(context, workerParameters, repoLatchProvider.get(), globalPropsRepositoryProvider.get(), remoteRequestManagerProvider.get(), notificationProviderProvider.get());
  }
}
