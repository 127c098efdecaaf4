/*
 * Decides, from a stream of accessibility events, which activity or dialog is in front. It keeps a
 * small cache from window id to the component last seen in that window. On a window state change
 * it checks the event's component with the package manager; if that lookup fails, it tests whether
 * the class implements DialogInterface before caching it. Content changes only reuse what is
 * already cached. isNewActivityOrDialog returns true only when the tracked component changes, and
 * get returns that component.
 */
package com.lanretro.accessibilityhelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.lanretro.symlog.SymLog;

public class ActivityTracker {
    private static final String TAG = "ActivityTracker";
    /**
     * Holds at most 20 window-id entries, since LruCache counts each entry as one by default and
     * evicts the least recently used; keys are event window ids and values are ComponentName
     * objects.
     */
    public final LruCache activityByWindow = new LruCache(20);
    /**
     * Starts as a component with empty package and class, so any cached component with a non-empty
     * name differs from it and counts as a change.
     */
    public @NonNull ComponentName currentActivity = new ComponentName("", "");

    @NonNull
    public ComponentName get() {
        return currentActivity;
    }

    public boolean isNewActivityOrDialog(@NonNull Context context, @NonNull AccessibilityEvent event) {
        boolean newActivityOrDialog = false;
        // Null package or class names become empty strings so the component can still be built and
        // compared.
        ComponentName newActivity = new ComponentName(
                event.getPackageName() != null ? event.getPackageName().toString() : "",
                event.getClassName()!=null? event.getClassName().toString() : "");
        int eventType = event.getEventType();
        int windowId = event.getWindowId();

        if (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED == eventType) {
            final LruCache activityByWindow = this.activityByWindow;
            ComponentName prevActivity = (ComponentName)activityByWindow.get(windowId);
            // Only a window whose cached component is missing or differs is checked again;
            // compareTo orders by package and then class, so 0 means the same component.
            if (prevActivity == null || prevActivity.compareTo(newActivity) != 0) {
                // assume it is a new activity
                try {
                    // dialog is not a activity
                    context.getPackageManager().getActivityInfo(newActivity, 0/* no flags */);
                } catch (PackageManager.NameNotFoundException e) {
                    SymLog.v(TAG, newActivity.toString() + " is not a activity.");
                    // if dialog was implemented from DialogInterface, must be a dialog
                    String newClass = newActivity.getClassName();
                    // If Class.forName cannot load the class, or the class is not a
                    // DialogInterface, the window's entry is dropped and false is returned, so
                    // later content changes in that window do not switch the current component.
                    try {
                        Class clazz = Class.forName(newClass);
                        if (DialogInterface.class.isAssignableFrom(clazz)) {
                            activityByWindow.put(windowId, newActivity);
                            prevActivity = (ComponentName)activityByWindow.get(windowId);
                            if (prevActivity != null && currentActivity.compareTo(prevActivity) != 0) {
                                currentActivity = prevActivity;
                                newActivityOrDialog = true;
                            }
                            return newActivityOrDialog;
                        }
                    } catch (ClassNotFoundException e1) {
                        SymLog.v(TAG, newClass + " is not a dialog.");
                    }
                    // dialog was not implemented from DialogInterface, still not sure if it is a dialog
                    activityByWindow.remove(windowId);
                    return newActivityOrDialog;
                }
                activityByWindow.put(windowId, newActivity);
            }
            // Example: window 7 is cached as A and current is A; a state change naming activity B
            // caches B for window 7, current becomes B and true is returned, while a repeat event
            // for B returns false.
            prevActivity = (ComponentName)activityByWindow.get(windowId);
            if (prevActivity != null && currentActivity.compareTo(prevActivity) != 0) {
                currentActivity = prevActivity;
                newActivityOrDialog = true;
            }
        } else if (AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED == eventType) {
            // Content changes never add entries; they only switch back to a component already
            // cached for that window, such as when focus returns to an earlier window.
            ComponentName prevActivity = (ComponentName)activityByWindow.get(windowId);
            if (prevActivity != null && currentActivity.compareTo(prevActivity) != 0) {
                currentActivity = prevActivity;
                newActivityOrDialog = true;
            }
        }
        return newActivityOrDialog;
    }
}
