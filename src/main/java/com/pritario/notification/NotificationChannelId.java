package com.pritario.notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The Notification channel Id definition class.
 * Each of the notification channel managed by this module should
 * declare its ID in this file.
 *
 */

public class NotificationChannelId {

  @Retention(RetentionPolicy.SOURCE)
  public @interface NotificationChannelIds {

  }

  /**
   * The system keys channels by ID. A different ID is a separate channel, and user settings on the
   * old one do not carry over.
   */
  public static final String NOTIFICATION_CHANNEL_ID_PRIORITY_CRITICAL
      = "com.pritario.notification.notification.channel.priority.critical";
  public static final String NOTIFICATION_CHANNEL_ID_PRIORITY_HIGH
      = "com.pritario.notification.notification.channel.priority.high";
  public static final String NOTIFICATION_CHANNEL_ID_PRIORITY_LOW
      = "com.pritario.notification.notification.channel.priority.low";
}
