package com.lanretro.accessibilityhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lanretro.symlog.SymLog;

import java.util.Collection;
import java.util.Set;

/**
 * WindowSearchConfig contains detailed information about window and their contents. it is generated
 * from jsonFiles by Gson framework
 */
public class WindowSearchConfig {

    private static final String TAG = "WindowSearchConfig";

    private String resourceFolderName;

    /**
     * Filled by Gson from JSON; the entries stay unread until readConfig runs on each of them.
     */
    private Set<WindowConfig> windowConfigs;

    /**
     * return resourceFolder name
     * @return resource folder name; null if not set.
     */
    @Nullable
    public String getResourceFolderName() {
        return resourceFolderName;
    }

    /**
     * returns set of WindowConfig
     * @return set of WindowConfig; null if not set
     */
    @Nullable
    public Set<WindowConfig> getWindowConfigs() {
        return windowConfigs;
    }

    /**
     * Provide list of json files to read and parse window search configs.
     */
    @Nullable
    public static WindowSearchConfig readConfig(@NonNull Context context, @NonNull Gson gson, Collection<JsonSelectConfig>
                                         windowSearchConfigJsons, @NonNull String packageName) {
        // Resources come from the target package, so keyword and string lookups resolve there. An
        // unknown package, an empty JSON list, no window configs, or any one WindowConfig that
        // fails to read all yield null.
        Resources resources;
        try {
            resources = context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException err) {
            SymLog.e(TAG, "package not found " + packageName);
            return null;
        }

        if (windowSearchConfigJsons.isEmpty()) {
            SymLog.e(TAG, "No json config specified");
            return null;
        }
        WindowSearchConfig windowSearchConfig = Utils.fromJson(context, gson, windowSearchConfigJsons, packageName,
                                                               WindowSearchConfig.class);
        if ((windowSearchConfig == null) || (windowSearchConfig.windowConfigs == null) ||
            windowSearchConfig.windowConfigs.isEmpty()) {
            SymLog.w(TAG, "no WindowSearch from windowSearchConfigJsons");
            return null;
        }
        // Validation stops at the first bad entry; entries before it have already been read.
        for (WindowConfig windowConfig : windowSearchConfig.windowConfigs) {
            if (!windowConfig.readConfig(context, resources)) {
                SymLog.e(TAG, "invalid windowConfig");
                return null;
            }
        }
        return windowSearchConfig;
    }

}
