package com.lanretro.accessibilityhelper;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Part of a {@link WindowConfig} read from the config json: the nodes of the current window whose
 * class name is className, at most matchCount of them.
 */
public class ClassNameConfig {

    private String className;

    private int matchCount;

    @NonNull
    public List<AccessibilityNodeInfo> getNodes(@NonNull AccessibilityHelper helper) {
        return helper.getNodeByClassName(className, matchCount);
    }
}
