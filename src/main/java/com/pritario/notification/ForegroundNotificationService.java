/*
 * Keeps the service in the foreground while any caller holds a claim made through the two rpc
 * calls, and counts the claims per name in activeApis. onStartCommand must run first: it builds
 * the notification builder from the intent extras and starts the foreground with it, and
 * updateNotification later reuses that builder. Each acquire or release changes the count for its
 * name and then redraws the list of names. When the last claim is released, the service leaves the
 * foreground, stops itself and cancels the notification.
 */
package com.pritario.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.android.material.color.MaterialColors;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lanretro.rpc.RpcService;
import com.lanretro.symlog.SymLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The rpc service that manages the foreground service
 *
 */
public class ForegroundNotificationService extends RpcService {

  public static final String INTENT_EXTRA_APP_ICON = "intent.extra.notification.APP_ICON";
  public static final String INTENT_EXTRA_APP_NAME = "intent.extra.notification.APP_NAME";
  public static final String INTENT_EXTRA_COLOR = "intent.extra.notification.COLOR";
  public static final String INTENT_EXTRA_NOTIFICATION_CHANNEL
      = "intent.extra.notification.NOTIFICATION_CHANNEL";
  public static final String INTENT_EXTRA_TEXT = "intent.extra.notification.TEXT";

  /**
   * Rpc call on this service to acquire foreground service. The first element of the
   * argument array, if any, is the api name; it can be empty.
   */
  public static final String API_ACQUIRE_FOREGROUND_SERVICE = "acquireForegroundService";

  /**
   * Rpc call on this service to release foreground service. The first element of the
   * argument array, if any, is the api name; it can be empty.
   */
  public static final String API_RELEASE_FOREGROUND_SERVICE = "releaseForegroundService";

  private static final String LOG_TAG = "ForegroundNotiSrv";
  /**
   * startForeground, notify and cancel all use this one id, so they all act on the same
   * notification.
   */
  private static final int NOTIFICATION_ID = 2000;

  /**
   * Maps a claim name to its open acquire count. Only positive counts are kept, and the empty name
   * is counted like any other.
   */
  public final HashMap<String, Integer> activeApis = new HashMap<>();

  public NotificationCompat.Builder builder;
  public String text;

  @Override
  public final List getApiHandlers() {
    return Arrays.asList(new Object[]{this});
  }

  @Override
  public final List getTrustedSignatures() {
    return null;
  }

  @Api(name = API_ACQUIRE_FOREGROUND_SERVICE)
  public void acquireForegroundService(JsonElement args, ApiResponse response) {
    SymLog.d(LOG_TAG, "acquiring foreground service, args=" + args);
    String apiName = "";
    // An argument that is missing, is not an array, or is empty leaves the name empty, and that
    // empty name still holds a claim.
    if (args instanceof JsonArray) {
      JsonArray array = (JsonArray) args;
      if (array.size() > 0 && array.get(0) != null) {
        apiName = array.get(0).getAsString();
      }
    }

    updateApiCount(1, apiName);
    // Empty names add no line to the notification, so only a named claim needs a redraw.
    if (!TextUtils.isEmpty(apiName)) {
      updateNotification();
    }

    SymLog.d(LOG_TAG, "Total acquired apis: " + activeApis.size());
    response.onResponse(0, null, true);
  }

  @Api(name = API_RELEASE_FOREGROUND_SERVICE)
  public void releaseForegroundService(JsonElement args, ApiResponse response) {
    SymLog.d(LOG_TAG, "releasing foreground service, args=" + args);
    String apiName = "";

    if (args instanceof JsonArray) {
      JsonArray array = (JsonArray) args;
      if (array.size() > 0 && array.get(0) != null) {
        apiName = array.get(0).getAsString();
      }
    }

    updateApiCount(-1, apiName);

    // The map is empty when no claim remains. A release of a name that was never acquired also
    // reaches this branch if nothing else is held.
    if (activeApis.isEmpty()) {
      stopForeground(true);
      stopSelf();

      ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
          .cancel(NOTIFICATION_ID);
    } else if (!TextUtils.isEmpty(apiName)) {
      updateNotification();
    }

    SymLog.d(LOG_TAG, "Total acquired apis: " + activeApis.size());
    response.onResponse(0, null, true);
  }

  /**
   * Adds the increment to the stored count. For example, acquiring "sync" twice stores 2 and one
   * release leaves 1. A second release, or a release of a name never acquired, removes the entry.
   */
  public final void updateApiCount(int apiIncrement, String apiName) {
    int newcount = apiIncrement;
    if (activeApis.containsKey(apiName)) {
      newcount += activeApis.get(apiName);
    }

    if (newcount <= 0) {
      activeApis.remove(apiName);
    } else {
      activeApis.put(apiName, newcount);
    }
  }

  public final void updateNotification() {
    NotificationCompat.InboxStyle
        style =
        new NotificationCompat.InboxStyle();
    style.setBigContentTitle(text);
    // HashMap iteration order is unspecified, so the order of the lines may change from one redraw
    // to the next.
    for (String acName : activeApis.keySet()) {
      if (!TextUtils.isEmpty(acName)) {
        style.addLine(acName);
      }
    }
    builder.setStyle(style);

    NotificationManager systemService = (NotificationManager) getApplicationContext()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    systemService.notify(NOTIFICATION_ID, builder.build());
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The text is read again on every start, but the builder keeps the title and content text from
    // the first start. updateNotification shows this latest text as the expanded title.
    text = intent.getStringExtra(INTENT_EXTRA_TEXT);

    // Channel, color and icon come only from the extras of the first start. Missing int extras
    // fall back to 0.
    if (builder == null) {
      builder = new NotificationCompat.Builder(this,
          intent.getStringExtra(INTENT_EXTRA_NOTIFICATION_CHANNEL))
          .setColor(
              MaterialColors.getColor(
                  getApplicationContext(),
                  intent.getIntExtra(INTENT_EXTRA_COLOR, 0),
                  0))
          .setSmallIcon(intent.getIntExtra(INTENT_EXTRA_APP_ICON, 0))
          .setContentTitle(intent.getStringExtra(INTENT_EXTRA_APP_NAME))
          .setContentText(intent.getStringExtra(INTENT_EXTRA_TEXT))
          .setLargeIcon(
              BitmapFactory.decodeResource(getResources(),
                  intent.getIntExtra(INTENT_EXTRA_APP_ICON, 0)))
          .setPriority(NotificationCompat.PRIORITY_HIGH);

      NotificationCompat.InboxStyle
          style =
          new NotificationCompat.InboxStyle();
      style.setBigContentTitle(intent.getStringExtra(INTENT_EXTRA_TEXT));
      builder.setStyle(style);
    }

    startForeground(NOTIFICATION_ID, builder.build());

    // The system is not asked to recreate the service after it is killed.
    return Service.START_NOT_STICKY;
  }
}
