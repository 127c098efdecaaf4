/*
 * Builds the background worker that deletes old privacy statistics, handing it the shared
 * statistics repository from the application's dependency graph.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.privacystatistics.DeleteOldStatisticsWorkManager;
import com.torbelix.android.privacystatistics.DeleteOldStatisticsWorkManager_DeleteOldStatisticsWorker_AssistedFactory;
import com.torbelix.android.privacystatistics.PrivacyStatisticsRepository;

class DeleteOldStatisticsWorkerFactory implements DeleteOldStatisticsWorkManager_DeleteOldStatisticsWorker_AssistedFactory {
  /**
   * Holds the app-wide singleton component; its provider is read on each create call.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public DeleteOldStatisticsWorkerFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    return new DeleteOldStatisticsWorkManager.DeleteOldStatisticsWorker(appContext, params,
        (PrivacyStatisticsRepository) component.singletonComponent.privacyStatisticsRepositoryProvider.get());
  }
}
