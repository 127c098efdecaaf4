/*
 * Builds the messaging token refresh worker for WorkManager, handing it the shared messaging
 * repository and reward manager from the dependency graph.
 */
package com.torbelix.android;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.torbelix.android.messaging.MessagingRepository;
import com.torbelix.android.messaging.TokenRefreshWorker;
import com.torbelix.android.messaging.TokenRefreshWorker_AssistedFactory;
import com.torbelix.android.reward.RewardManager;

class TokenRefreshWorkerFactory implements TokenRefreshWorker_AssistedFactory {
  /**
   * Holds the app-wide singleton component; its providers are read on each create call.
   */
  public final DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component;

  public TokenRefreshWorkerFactory(DaggerTentaApplication_HiltComponents_SingletonC.SingletonComponentImpl.SingletonComponentHolder component) {
    this.component = component;
  }

  @Override
  public ListenableWorker create(Context appContext, WorkerParameters params) {
    return new TokenRefreshWorker(appContext, params,
        (MessagingRepository) component.singletonComponent.messagingRepositoryProvider.get(),
        (RewardManager) component.singletonComponent.rewardManagerProvider.get());
  }
}
