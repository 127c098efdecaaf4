package com.pritario.notification;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.RequiresApi;

import com.lanretro.symlog.SymLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Set;

/**
 * This service listens to notifications.
 * The notification related changes are fed into the APP via
 * the NotificationListener.
 * Listener classes are declared as meta-data of this service whose
 * value is "notification.listener"; each one is created through its
 * constructor taking a Context.
 *
 */

@RequiresApi(18)
public class NotificationService extends NotificationListenerService {

  /**
   * Only posted, removed, ranking, hints, filter and connected callbacks are moved to the main
   * thread. The others run on the caller's thread.
   */
  public interface NotificationListener {

    /**
     * Called on NotificationService.onCreate.
     * Put initialization logic here.
     *
     * @param context the context of service.
     */
    void onCreate(NotificationService context);

    /**
     * Called on NotificationService.onDestroy.
     * Put finalization logic here.
     */
    void onDestroy();
    /**
     * Called when the notification listener service has connected.
     */
    void onListenerConnected();
    /**
     * Called when the notification listener service has disconnected.
     */
    void onListenerDisconnected();
    /**
     * A new notification was posted.
     *
     * @param sbn A data structure encapsulating data of the posted notification.
     */
    void onNotificationPosted(StatusBarNotification sbn);

    /**
     * A notification was removed.
     *
     * @param sbn A data structure encapsulating data of the removed notification.
     */
    void onNotificationRemoved(StatusBarNotification sbn);
    /**
     * New, modified, or deleted channel.
     *
     * @param pkg             The package the channel belongs to.
     * @param user            The user the channel belongs to.
     * @param channel         Contains the most updated fields for the channel object.
     * @param modificationType One of: (i) {@link NotificationListenerService#NOTIFICATION_CHANNEL_OR_GROUP_ADDED}; (ii) {@link
     * NotificationListenerService#NOTIFICATION_CHANNEL_OR_GROUP_UPDATED}; or (iii) {@link
     * NotificationListenerService#NOTIFICATION_CHANNEL_OR_GROUP_DELETED}.
     */
    void onNotificationChannelModified(
        String pkg,
        UserHandle user,
        NotificationChannel channel,
        int modificationType);
    /** The user changed notification filtering. */
    void onInterruptionFilterChanged(int interruptionFilter);
    /**
     * The listener hints have changed.
     */
    void onListenerHintsChanged(int hints);
    /**
     * The ranking of one or more live notifications has changed.
     *
     * @param rankingMap The data structure containing ranking information for all live notifications.
     */
    void onNotificationRankingUpdate(RankingMap rankingMap);
    /**
     * Channel group was added, removed, or updated.
     *
     * @param pkg The package the group belongs to.
     * @param user The user the group belongs to.
     * @param group The group.
     * @param modificationType One of: (i) {@link NotificationListenerService#NOTIFICATION_CHANNEL_OR_GROUP_ADDED}
     * ; or (ii) {@link NotificationListenerService#NOTIFICATION_CHANNEL_OR_GROUP_UPDATED}.
     */
    void onNotificationChannelGroupModified(
        String pkg, UserHandle user,
        NotificationChannelGroup group, int modificationType);
  }

  /**
   * The listeners registered to this service.
   * one service many listeners.
   */
  public final ArrayList<NotificationListener> listeners = new ArrayList<>();

  /**
   * Volatile so the double-checked creation in runOnMainThread publishes a fully built Handler.
   * The lock is the class object, shared by all instances.
   */
  public volatile Handler mainHandler = null;

  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * The runnable runs later on the main looper. Tasks posted from one thread keep their order.
   */
  public final void runOnMainThread(Runnable r) {
    // Lazily create the handler bound to the main looper
    if (mainHandler == null) {
      synchronized (NotificationService.class) {
        if (mainHandler == null) {
          mainHandler = new Handler(Looper.getMainLooper());
        }
      }
    }
    mainHandler.post(r);
  }

  @Override
  public void onCreate() {
    SymLog.d("NotificationService", "onCreate");

    super.onCreate();
    // Prepare context and get component info
    Context context = getApplicationContext();
    // getClass() is used so a subclass reads the meta-data declared for its own component.
    Class<?> clz = getClass();
    SymLog.d("NotificationService", "get component info.");
    ArrayList<String> listenerClz = new ArrayList<>();
    ComponentName componentName = new ComponentName(this, clz);
    try {
      PackageManager packageManager = getPackageManager();
      ServiceInfo serviceInfo =
          packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
      // A component declared without meta-data has none, which leaves the listener list empty.
      android.os.Bundle bundle = serviceInfo.metaData != null ? serviceInfo.metaData : new android.os.Bundle();
      Set<String> keys = bundle.keySet();
      for (String key : keys) {
        Object value = bundle.get(key);
        if (value != null) {
          // Each meta-data key is a listener class name. Only entries whose value is exactly
          // "notification.listener" are used, and other meta-data is ignored.
          if (value instanceof String && "notification.listener".equals(value)) {
            SymLog.d("NotificationService", "listener: " + key);
            listenerClz.add(key);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // The service continues with an empty listener list, and every callback becomes a no-op.
      SymLog.e("NotificationService", "no notification listeners injected.");
    }

    // Create the instance of listeners.
    SymLog.d("NotificationService", "create listeners.");
    // A class that cannot be loaded or built is logged and skipped, and the rest are still
    // created. Order follows the bundle's key iteration.
    for (String listenerName : listenerClz) {
      Class<?> clazz = null;
      try {
        clazz = Class.forName(listenerName);
      } catch (ClassNotFoundException e) {
        SymLog.e("NotificationService", "can not create listener: " + listenerName);
        clazz = null;
      }
      if (clazz == null) {
        continue;
      }
      Object listener = null;
      try {
        // Needs a public constructor taking Context. It receives the application context; the
        // service itself is passed later through onCreate(this).
        Constructor<?> c = clazz.getConstructor(Context.class);
        listener = c.newInstance(context);
      } catch (NoSuchMethodException e) {
        SymLog.e("NotificationService", "NoSuchMethodException when getConstructor.");
        listener = null;
      } catch (IllegalAccessException e) {
        SymLog.e("NotificationService", "IllegalAccessException when newInstance.");
        listener = null;
      } catch (InstantiationException e) {
        SymLog.e("NotificationService", "InstantiationException when newInstance.");
        listener = null;
      } catch (IllegalArgumentException e) {
        SymLog.e("NotificationService", "IllegalArgumentException when newInstance.");
        listener = null;
      } catch (InvocationTargetException e) {
        SymLog.e("NotificationService", "InvocationTargetException when newInstance.");
        listener = null;
      }
      if (listener == null) {
        SymLog.e("NotificationService", "can not create instance: " + listenerName);
        continue;
      }
      if (listener instanceof NotificationListener) {
        listeners.add((NotificationListener) listener);
      } else {
        // An instance that is not a NotificationListener is created and then discarded.
        SymLog.d(
            "NotificationService",
            "the class is not a listener " + listener.getClass());
      }
    }
    // onCreate for listeners.
    for (NotificationListener listener : listeners) {
      listener.onCreate(this);
    }
  }

  @Override
  public void onDestroy() {
    SymLog.d("NotificationService", "onDestroy");
    // Listeners finish before the list is cleared and before the framework tears the service down.
    for (NotificationListener listener : listeners) {
      listener.onDestroy();
    }
    listeners.clear();
    super.onDestroy();
  }

  @Override
  public void onInterruptionFilterChanged(int interruptionFilter) {
    SymLog.d("NotificationService", "onInterruptionFilterChanged");
    for (final NotificationListener listener : listeners) {
      // The thread is checked per listener. Off the main thread, each listener gets its own posted
      // task.
      if (!isMainThread()) {
        runOnMainThread(new InterruptionFilterChangedTask(listener, interruptionFilter));
      } else {
        listener.onInterruptionFilterChanged(interruptionFilter);
      }
    }
  }

  @Override
  public void onListenerConnected() {
    SymLog.d("NotificationService", "onListenerConnected");
    super.onListenerConnected();
    for (final NotificationListener listener : listeners) {
      if (!isMainThread()) {
        runOnMainThread(new ListenerConnectedTask(listener));
      } else {
        listener.onListenerConnected();
      }
    }
  }

  @Override
  public void onListenerDisconnected() {
    SymLog.d("NotificationService", "onListenerDisconnected");
    // Delivered directly on the calling thread, so a posted connected task may still be pending
    // when this runs.
    for (NotificationListener listener : listeners) {
      listener.onListenerDisconnected();
    }
  }

  @Override
  public void onListenerHintsChanged(int hints) {
    SymLog.d("NotificationService", "onListenerHintsChanged");
    for (final NotificationListener listener : listeners) {
      if (!isMainThread()) {
        runOnMainThread(new ListenerHintsChangedTask(listener, hints));
      } else {
        listener.onListenerHintsChanged(hints);
      }
    }
  }

  @Override
  public void onNotificationChannelGroupModified(
      String pkg,
      UserHandle user,
      NotificationChannelGroup group,
      int modificationType) {
    SymLog.d("NotificationService", "onNotificationChannelGroupModified");
    for (NotificationListener listener : listeners) {
      listener.onNotificationChannelGroupModified(pkg, user, group, modificationType);
    }
  }

  @Override
  public void onNotificationChannelModified(
      String pkg, UserHandle user, NotificationChannel channel, int modificationType) {
    SymLog.d("NotificationService", "onNotificationChannelModified");
    for (NotificationListener listener : listeners) {
      listener.onNotificationChannelModified(pkg, user, channel, modificationType);
    }
  }

  @Override
  public void onNotificationPosted(final StatusBarNotification sbn) {
    SymLog.d("NotificationService", "onNotificationPosted");
    // A null notification is dropped before any listener sees it. Ranking updates have no such
    // check.
    if (sbn == null) {
      SymLog.d("NotificationService", "StatusBarNotification instance is null");
      return;
    }
    for (final NotificationListener listener : listeners) {
      if (!isMainThread()) {
        runOnMainThread(new NotificationPostedTask(listener, sbn));
      } else {
        listener.onNotificationPosted(sbn);
      }
    }
  }

  @Override
  public void onNotificationRankingUpdate(final RankingMap rankingMap) {
    SymLog.d("NotificationService", "onNotificationRankingUpdate");
    for (final NotificationListener listener : listeners) {
      if (!isMainThread()) {
        runOnMainThread(new RankingUpdateTask(listener, rankingMap));
      } else {
        listener.onNotificationRankingUpdate(rankingMap);
      }
    }
  }

  @Override
  public void onNotificationRemoved(final StatusBarNotification sbn) {
    SymLog.d("NotificationService", "onNotificationRemoved");
    if (sbn == null) {
      SymLog.d("NotificationService", "StatusBarNotification instance is null");
      return;
    }
    for (final NotificationListener listener : listeners) {
      if (!isMainThread()) {
        runOnMainThread(new NotificationRemovedTask(listener, sbn));
      } else {
        listener.onNotificationRemoved(sbn);
      }
    }
  }
}
