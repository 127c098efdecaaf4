/*
 * Defers delivery of one posted StatusBarNotification to one listener. NotificationService queues
 * it on the main-thread handler when the callback runs elsewhere, and never builds it with a null
 * sbn.
 */
package com.pritario.notification;

import android.service.notification.StatusBarNotification;

class NotificationPostedTask implements Runnable {

  public final NotificationService.NotificationListener
      listener;
  public final StatusBarNotification sbn;

  public NotificationPostedTask(NotificationService.NotificationListener listener,
                                StatusBarNotification sbn) {
    this.listener = listener;
    this.sbn = sbn;
  }

  @Override
  public final void run() {
    this.listener.onNotificationPosted(sbn);
  }
}
