/*
 * An accessibility service that loads plug-in listeners named in its own manifest meta-data and
 * forwards its lifecycle and events to them. onCreate first resets a framework node pool on
 * Android 8. It then treats each meta-data key whose value is accessibility.listener as a class
 * name, builds each class by reflection and calls the listener's onCreate. Every later callback
 * loops over the same listeners list, so onCreate must have run first. setServiceEventTypes relies
 * on serviceInfo, which onServiceConnected builds.
 */
package com.lanretro.mobilesecurity.appadvisor;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lanretro.accessibilityhelper.AccessibilityAsyncTask;
import com.lanretro.accessibilityhelper.AccessibilityServiceListener;
import com.lanretro.accessibilityhelper.Utils;
import com.lanretro.symlog.SymLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Set;

/**
 * A accessibility service that delivers incoming events to its
 * children listeners.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ScanAccessibilityService extends AccessibilityService {
  
    private static final String TAG = "AccessibilityService";
  
    /**
     * A list of all the listeners injected the service.
     */
    public ArrayList<AccessibilityServiceListener> listeners;
  
    /**
     * The accessibility service info, which is passed to setServiceInfo()
     */
    public AccessibilityServiceInfo serviceInfo;
  
    // -------------------- Android lifecycle --------------------
    @Override
    public void onCreate() {
      super.onCreate();
  
      SymLog.i(TAG, "onCreate");
  
      // Patch 1: Empty the internal AccessibilityNodeInfo pool on Android 8.
      if (!Utils.isAndroid8()) {
        SymLog.d(TAG, "skipping patch for AccessibilityNodeInfo pool");
      } else {
        try {
          SymLog.d(TAG, "applying patch for AccessibilityNodeInfo pool");
          // On Android 8 only, the static sPool of AccessibilityNodeInfo is found by reflection,
          // and its size is set to 0 and its backing array to an empty one.
          Field poolField = AccessibilityNodeInfo.class.getDeclaredField("sPool");
          poolField.setAccessible(true);
          Class<?> poolClass = Class.forName("android.util.Pools$SimplePool");
          Field mPool = poolClass.getDeclaredField("mPool");
          mPool.setAccessible(true);
          Field mPoolSize = poolClass.getDeclaredField("mPoolSize");
          mPoolSize.setAccessible(true);
  
          // sPool is static, so get takes null. Each reflective failure below is only logged, and
          // the service starts without the patch.
          Object poolInstance = poolField.get(null);
          mPoolSize.setInt(poolInstance, 0);
          mPool.set(poolInstance, new Object[0]);
          SymLog.d(TAG, "successfully applied patch to AccessibilityNodeInfo pool");
        } catch (ClassNotFoundException e) {
          SymLog.w(TAG, e.getMessage(), e);
        } catch (NoSuchFieldException e) {
          SymLog.w(TAG, e.getMessage(), e);
        } catch (IllegalAccessException e) {
          SymLog.w(TAG, e.getMessage(), e);
        } catch (IllegalArgumentException e) {
          SymLog.w(TAG, e.getMessage(), e);
        } catch (SecurityException e){
          SymLog.w(TAG, e.getMessage(), e);
        }
      }
  
      // Collect the listener class names from the service meta-data.
      Context context = getApplicationContext();
      // getClass is used, so a subclass reads its own manifest entry and meta-data.
      Class<?> cls = getClass();
      SymLog.v(TAG, "get component info.");
      ArrayList<String> listenerList = new ArrayList<>();
  
      ComponentName cn = new ComponentName(context, cls);
      try {
        // GET_META_DATA is what makes si.metaData hold the entries.
        ServiceInfo si = context.getPackageManager().getServiceInfo(cn,
            PackageManager.GET_META_DATA);
        BaseBundle bundle = si.metaData;
        Set<String> metaDatas = bundle.keySet();
        for (String s : metaDatas) {
          Object o = bundle.get(s);
          // A listener is declared as a meta-data entry named with its class name and given the
          // string value accessibility.listener.
          if (o != null && o instanceof String && "accessibility.listener".equals(o)) {
            SymLog.v(TAG, "listener: " + s);
            listenerList.add(s);
          }
        }
      } catch (PackageManager.NameNotFoundException ignored) {
        // Without a ServiceInfo the list stays empty, and the service runs with no listeners.
        SymLog.w(TAG, "no accessibility listeners injected.");
      }
  
      context = getApplicationContext();
  
      SymLog.v(TAG, "initiate listeners.");
      ArrayList<AccessibilityServiceListener> listeners = new ArrayList<>();
      for (String listener : listenerList) {
        Class<?> cl;
        try {
          // Class.forName uses this class's loader. A name that cannot be loaded is logged and
          // skipped, and the remaining names are still tried.
          cl = Class.forName(listener);
        } catch (ClassNotFoundException e) {
          SymLog.e(TAG, "can not initiate listener: " + listener);
          continue;
        }
        // A public constructor taking a Context is tried first with the application context; if it
        // is missing or fails, the public no-argument constructor is tried.
        Object instance = createInstance(context, cl, true);
        if (instance == null) instance = createInstance(null, cl, false);
        if (instance == null) {
          SymLog.e(TAG, "can not create instance: " + listener);
          continue;
        }
        // Objects that do not implement AccessibilityServiceListener are created, but they are
        // logged and dropped.
        if (instance instanceof AccessibilityServiceListener) {
          listeners.add((AccessibilityServiceListener) instance);
        } else {
          SymLog.e(TAG, "the class is not a listener " + instance.getClass());
        }
      }
      // The field is replaced only once all listeners are built. Each listener then gets this
      // service in onCreate, in the order the bundle's key set returned.
      this.listeners = listeners;
      SymLog.v(TAG, "inject " + this.listeners.size() + " listeners.");
      for (AccessibilityServiceListener l : this.listeners) {
        l.onCreate(this);
      }
    }
  
    @Override
    public void onDestroy() {
      SymLog.i(TAG, "onDestroy");
  
      // Dispose all of its listeners.
      for (AccessibilityServiceListener listener : listeners) {
        // Listeners are destroyed before the list is cleared and before pending
        // AccessibilityAsyncTask work is cleared, and all of this precedes super.onDestroy.
        listener.onDestroy();
      }
      listeners.clear();
  
      // Clear all accessibility tasks.
      AccessibilityAsyncTask.clearAllTasks();
  
      super.onDestroy();
    }
  
    @Override
    public void onInterrupt() {
      // Only logged; the listeners are not told about the interrupt.
      SymLog.i(TAG, "service been interrupted.");
    }
  
    @Override
    @SuppressLint("InlinedApi")
    public void onServiceConnected() {
      super.onServiceConnected();
  
      SymLog.i(TAG, "onServiceConnected");
  
      // A new info object is built and stored in serviceInfo, but setServiceInfo is not called
      // here, so these settings reach the system only through setServiceEventTypes.
      AccessibilityServiceInfo asi = new AccessibilityServiceInfo();
      asi.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
      // Events of the same type are delivered at most once per 100 ms.
      asi.notificationTimeout = 100;   //in ms unit
      // Notify when any application sends AccessibilityEvents.
      asi.packageNames = null;
      serviceInfo = asi;
  
      // Report view ids of the nodes.
      serviceInfo.flags = AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
  
      // Notifies the listeners after the configuration is loaded.
      for (AccessibilityServiceListener listener : listeners) {
        // Listeners are notified after serviceInfo exists, so a listener may call
        // setServiceEventTypes from here.
        listener.onServiceConnected();
      }
    }
  
    // -------------------- Events --------------------
  
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
      // Each event goes to every listener in list order on the calling thread, and a listener that
      // throws stops delivery to the rest.
      for (AccessibilityServiceListener listener : listeners) {
        listener.onAccessibilityEvent(event);
      }
    }
  
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      for (AccessibilityServiceListener listener : listeners) {
        listener.onConfigurationChanged(newConfig);
      }
    }
  
    // -------------------- APIs --------------------
  
    /**
     * Creates an instance of the class, using its Context constructor if
     * hasArg is set, else its no-argument constructor.
     *
     * @param context Context
     * @param cls     Class
     * @param hasArg  Has argument
     * @return an instance of the class, or null if it can't be created
     */
    public static Object createInstance(Context context, Class<?> cls, boolean hasArg) {
      try {
        Constructor<?> constructor;
        if (hasArg) {
          // getConstructor finds only public constructors, so a listener needs a public Context or
          // no-argument constructor.
          constructor = cls.getConstructor(Context.class);
        } else {
          constructor = cls.getConstructor();
        }
        return hasArg ? constructor.newInstance(context) : constructor.newInstance();
      } catch (NoSuchMethodException e) {
        // A missing constructor is logged at verbose level and other failures at error level;
        // every failure returns null, which lets onCreate fall back to the other constructor.
        SymLog.v(TAG, "NoSuchMethodException when getConstructor.");
      } catch (IllegalAccessException e) {
        SymLog.e(TAG, "IllegalAccessException when newInstance.");
      } catch (InstantiationException e) {
        SymLog.e(TAG, "InstantiationException when newInstance.");
      } catch (IllegalArgumentException e) {
        SymLog.e(TAG, "IllegalArgumentException when newInstance.");
      } catch (InvocationTargetException e) {
        SymLog.e(TAG, "InvocationTargetException when newInstance.");
      }
      return null;
    }
  
    public void setServiceEventTypes(int eventTypes) {
      // serviceInfo is null until onServiceConnected runs, so this must be called after
      // connection. It edits the shared info and pushes the whole object through setServiceInfo.
      serviceInfo.eventTypes = eventTypes;
      setServiceInfo(serviceInfo);
    }
}
