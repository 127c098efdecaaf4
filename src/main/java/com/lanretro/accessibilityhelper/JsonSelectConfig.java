/*
 * Picks, from a list of JSON-described entries, the first one that fits both the running device
 * and the installed version of a target package. Each entry gives a name, which Utils maps to a
 * raw resource, plus the minimum API level and minimum target version code it applies to.
 */
package com.lanretro.accessibilityhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretro.symlog.SymLog;

import java.util.Collection;
import java.util.Iterator;

public class JsonSelectConfig {
    private static final String TAG = "JsonSelectConfig";
    private String name;
    private Integer versionCode;
    private String versionName;
    private Integer apiLevel;

    /**
     * name, versionCode and apiLevel are required; versionName is optional and is not checked
     * here.
     */
    public static boolean isValid(@NonNull JsonSelectConfig instance) {
        if (TextUtils.isEmpty(instance.name) || instance.versionCode == null || instance.apiLevel == null)
            return false;

        return true;
    }

    /**
     * choose the first available config
     *
     * @return null if not found
     */
    @Nullable
    public static JsonSelectConfig readConfig(@NonNull Context context, @NonNull Collection<JsonSelectConfig> configs, @NonNull String targetPackageName) {
        // Entries are tried in the collection's iteration order, so order decides priority.
        // Example: on API 28 with target version 120, entries needing API 29, then API 26 with
        // version 150, then API 26 with version 100 resolve to the third.
        Iterator<JsonSelectConfig> iter = configs.iterator();

        while (iter.hasNext()) {
            JsonSelectConfig instance = iter.next();

            SymLog.v(TAG, "readConfig: name=" + instance.name);

            if (!isValid(instance)) {
                SymLog.w(TAG, "readConfig: invalid name=" + instance.name);
                continue;
            }

            if (instance.apiLevel > Build.VERSION.SDK_INT) {
                SymLog.w(TAG, "readConfig: SDK_INT=" + Build.VERSION.SDK_INT);
                continue;
            }

            int targetVersionCode = 0;
            try {
                // If the target package is not installed, the version stays 0, so only entries
                // with versionCode 0 or below can match. The package is queried again for each
                // entry that passes the API check.
                targetVersionCode = context.getPackageManager().getPackageInfo(targetPackageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                SymLog.e("Utils", "getPackageVersionCode: not found " + targetPackageName);
            }

            if (instance.versionCode > targetVersionCode) {
                SymLog.w(TAG, "readConfig: versionCode=" + targetVersionCode);
                continue;
            }

            SymLog.v(TAG, "readConfig: system SDK_INT=" + Build.VERSION.SDK_INT + " versionCode=" + targetVersionCode);
            SymLog.v(TAG, "readConfig: json name=" + instance.name + " apiLevel=" + instance.apiLevel + " versionCode=" + instance.versionCode);
            return instance;
        }

        return null;
    }

    @Nullable
    public Integer getApiLevel() {
        return apiLevel;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Integer getVersionCode() {
        return versionCode;
    }

    @Nullable
    public String getVersionName() {
        return versionName;
    }
}
