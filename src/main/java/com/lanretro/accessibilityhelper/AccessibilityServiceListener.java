package com.lanretro.accessibilityhelper;

import android.content.res.Configuration;
import android.view.accessibility.AccessibilityEvent;

import com.lanretro.mobilesecurity.appadvisor.ScanAccessibilityService;

/**
 * A listener that {@link ScanAccessibilityService} creates from the class names in its metadata
 * and to which it forwards its own lifecycle and accessibility events.
 */
public interface AccessibilityServiceListener {

    void onCreate(ScanAccessibilityService service);

    void onDestroy();

    void onServiceConnected();

    void onAccessibilityEvent(AccessibilityEvent event);

    void onConfigurationChanged(Configuration newConfig);
}
