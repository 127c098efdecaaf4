/*
 * Holds a listener and a RankingMap, so that NotificationService can deliver the ranking update on
 * the main thread when the callback runs elsewhere. Unlike the posted and removed paths, a null
 * map is passed through as it is.
 */
package com.pritario.notification;

import android.service.notification.NotificationListenerService;

class RankingUpdateTask implements Runnable {

  public final NotificationService.NotificationListener
      listener;
  public final NotificationListenerService.RankingMap rankingMap;

  public RankingUpdateTask(NotificationService.NotificationListener listener,
                           NotificationListenerService.RankingMap rankingMap) {
    this.listener = listener;
    this.rankingMap = rankingMap;
  }

  @Override
  public final void run() {
    this.listener.onNotificationRankingUpdate(rankingMap);
  }
}
