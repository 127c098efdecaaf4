/*
 * Tracks which app component is in the foreground, identified by package plus activity or dialog
 * class, using accessibility events. getComponentName stores the component of each
 * window-state-changed event by window id. It updates currentComponent only when the event's
 * window is the service's active window. A content-changed event from another window that has
 * become active restores that window's cached component. resolveActivityComponent checks the class
 * with the package manager and reduces any class that is neither an activity nor a dialog to a
 * package-only component; the three public fields carry state between calls.
 */
package com.lanretro.accessibilityhelper;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.lanretro.symlog.SymLog;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AccessibilityAppInfo {

    /**
     * Window id of the last event accepted as active; it stays -1 until the first accepted event.
     */
    public int activeWindowId = -1;
    /**
     * Empty package and class until an event is accepted; every ignored or null event returns this
     * value unchanged.
     */
    public ComponentName currentComponent = new ComponentName("", "");
    /**
     * Keeps components for at most the four most recently stored window ids, so a content change
     * in an older window finds no entry and leaves currentComponent alone.
     */
    public final LruCache<Integer, ComponentName> componentCache = new LruCache<Integer, ComponentName>(4);

    @NonNull
    public ComponentName getComponentName(@NonNull final AccessibilityEvent event, @NonNull final AccessibilityService accessibilityService) {
        if (event == null || event.getPackageName() == null || event.getClassName() == null || accessibilityService == null) {
            SymLog.d("AccessibilityAppInfo", "accessibilityService or event or package or class name is null");
            return currentComponent;
        }

        int eventType = event.getEventType();
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Remember the component of every window; only the active window updates the current component.
            final ComponentName name = new ComponentName(event.getPackageName().toString(), event.getClassName().toString());
            componentCache.put(event.getWindowId(), name);

            // Starts as the event's own window, so when the service cannot get a root node the
            // event is treated as coming from the active window.
            int activeWindowId = event.getWindowId();
            final AccessibilityNodeInfo activeNode = accessibilityService.getRootInActiveWindow();
            if (activeNode != null) {
                activeWindowId = activeNode.getWindowId();
                // Only the window id is needed, so the root node is recycled at once.
                AccessibilityHelper.recycle(activeNode);
            }
            if (event.getWindowId() != activeWindowId) {
                SymLog.d("AccessibilityAppInfo", "ignoring event from not-active window");
                return currentComponent;
            }

            this.activeWindowId = event.getWindowId();
            currentComponent = resolveActivityComponent(accessibilityService.getApplicationContext(), name);
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            if (event.getWindowId() == activeWindowId) {
                //do nothing if the event comes from the current window.
                return currentComponent;
            }

            // Content changed in another window: use its cached component if that window is now active.
            int activeWindowId = event.getWindowId();
            final AccessibilityNodeInfo activeNode = accessibilityService.getRootInActiveWindow();
            if (activeNode != null) {
                activeWindowId = activeNode.getWindowId();
                AccessibilityHelper.recycle(activeNode);
            }
            if (event.getWindowId() != activeWindowId) {
                return currentComponent;
            }

            final ComponentName name = componentCache.get(event.getWindowId());
            if (name != null) {
                this.activeWindowId = event.getWindowId();
                currentComponent = resolveActivityComponent(accessibilityService.getApplicationContext(), name);
                SymLog.d("AccessibilityAppInfo", "windowid=" + event.getWindowId() + " component=" + name.flattenToShortString());
            } // else do nothing to avoid resetting currentComponent
        }

        return currentComponent;
    }

    /**
     * Returns name unchanged when the package manager knows it as an activity, or when the class
     * loads here and implements DialogInterface. Otherwise it returns the package with an empty
     * class, e.g. ("pkg", "some.Layout") becomes ("pkg", "").
     */
    public static ComponentName resolveActivityComponent(final Context context, final ComponentName name) {
        try {
            context.getPackageManager().getActivityInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            SymLog.v("AccessibilityAppInfo", name.toString() + " is not a activity.");
            String className = name.getClassName();
            try {
                // The one-argument Class.forName resolves through this class's own loader and
                // initializes the class if found.
                Class<?> classType = Class.forName(className);
                if (DialogInterface.class.isAssignableFrom(classType)) {
                    return name;
                }
            } catch (ClassNotFoundException c) {
                SymLog.v("AccessibilityAppInfo", className + " is not a dialog.");
            }
            return new ComponentName(name.getPackageName(), "");
        }
        return name;
    }
}
