package com.pritario.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * The class that simplifies the usage of Android notification API.
 *
 */

public class NotificationUtils {

  public final Context appContext;

  public NotificationUtils(@NonNull Context context) {
    // Only the application context is kept, so this object never retains the caller's activity or
    // service.
    this.appContext = context.getApplicationContext();
  }

  /**
   * Create a notification channel only if the channel does not exist.
   * It sets the channel description and whether vibration is enabled.
   *
   * @param id                channel ID.
   * @param name              channel name.
   * @param description       channel description.
   * @param importance        level on importance of the notifications posted to the channel.
   * @param canShowNotifBadge whether vibration is enabled for the channel.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  public void createNotificationChannel(String id,
                                        @NonNull String name,
                                        @Nullable String description,
                                        int importance,
                                        boolean canShowNotifBadge) {
    final NotificationManager notificationManager = (NotificationManager)
        appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    //notification channel exists
    if (notificationManager.getNotificationChannel(id) != null) {
      return;
    }
    NotificationChannel channel = new NotificationChannel(id, name, importance);
    channel.setDescription(description);
    channel.enableVibration(canShowNotifBadge);
    notificationManager.createNotificationChannel(channel);
  }
}
