package com.pritario.permission;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanretro.symlog.SymLog;

public class PermissionUtils {

    /**
     * Determine whether <em>all</em> of the specified permissions have been granted to the
     * app. Only when you have done this can you perform the permission-required action.
     *
     * @param context     the context.
     * @param permissions permissions to check.
     * @return <code>true</code> if the permissions have been granted, <code>false</code> otherwise.
     */
    public boolean hasSelfPermission(@NonNull Context context, @NonNull String[] permissions) {
        // An empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Request permissions via an {@linkplain Activity}.
     *
     * @param activity     the activity.
     * @param permissions  permissions to request.
     * @param requestCode  request code.
     */
    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        // Results go to the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Checks whether any of a list of permissions contains the rationale for why it was denied.
     *
     * @param activity the activity.
     * @param permissions the permissions to be checked for rationale.
     *                    The method will return as soon as the condition is satisfied.
     * @return <code>true</code> if one of the permissions contains rationale why it was denied.
     */
    public boolean shouldShowPermissionRationale(@NonNull Activity activity, @NonNull String[] permissions) {
        // Returns true at the first permission that wants a rationale; an empty array returns
        // false.
        for (String permission : permissions) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Request permissions via a {@linkplain Fragment}.
     *
     * @param fragment    the fragment requesting the permissions.
     * @param permissions permissions to request.
     * @param requestCode request code.
     */
    public void requestPermissions(@NonNull Fragment fragment,
                                   @NonNull String[] permissions,
                                   int requestCode) {
        // Results go to this fragment's onRequestPermissionsResult, which InAppPermissionFragment
        // relies on.
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Determine whether the specified permissions has been granted to the
     * app. Only when you have done this can you perform the permission-required action.
     *
     * @param context     the context.
     * @param permission  the permission to check.
     * @return <code>true</code> if the permission has been granted, <code>false</code> otherwise.
     */
    public boolean hasSelfPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether permission contains the rationale for why it was denied.
     *
     * @param activity the activity.
     * @param permission the permission to be checked for rationale.
     * @return <code>true</code> if the permission contains rationale why it was denied, <code>false</code> otherwise.
     */
    public boolean shouldShowPermissionRationale(@NonNull Activity activity, @NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Open Application Settings screen.
     *
     * @param activity the activity.
     * @return <code>true</code> if Settings screen opened successfully.
     */
    public boolean goToApplicationSettings(@NonNull Activity activity) {
        try {
            Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds the URI "package:<this app>" so the details screen opens for this app.
            final Uri data = Uri.fromParts("package", activity.getPackageName(), null);
            appSettingsIntent.setData(data);
            activity.startActivity(appSettingsIntent);
            return true;
        } catch (ActivityNotFoundException ex) {
            SymLog.e("PermissionUtils", "Activity not found for the intent action - ACTION_APPLICATION_DETAILS_SETTINGS & Package -" + activity.getPackageName());
            return false;
        }
    }

    /**
     * Open Unknown Sources Settings screen.
     *
     * @param activity the activity.
     * @return <code>true</code> if Unknown Sources Settings screen opened successfully.
     */
    public boolean goToUnknownSourcesSettings(@NonNull Activity activity) {
        Intent unknownSourceSettings = new Intent();
        // Opens the per-app install-unknown-apps screen, keyed by this app's package like the
        // details screen.
        final String actionUnknownSource = "android.settings.MANAGE_UNKNOWN_APP_SOURCES";
        unknownSourceSettings.setAction(actionUnknownSource);
        Uri data = Uri.fromParts("package", activity.getPackageName(), null);
        unknownSourceSettings.setData(data);
        try {
            activity.startActivity(unknownSourceSettings);
            return true;
        } catch (ActivityNotFoundException ex) {
            SymLog.e("PermissionUtils", "Activity not found for the intent action - ACTION_APPLICATION_DETAILS_SETTINGS & Package -" + activity.getPackageName());
            return false;
        }
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean hasDrawOverlaysPermission(@NonNull Context context) {
        // Overlay permission is a settings toggle, so it is read from Settings rather than checked
        // as a runtime permission.
        return Settings.canDrawOverlays(context);
    }

    public boolean hasNotificationPermission(Context context) {
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        // A null value means no listener is enabled at all.
        String enabledNotificationListeners = Settings.Secure.getString(contentResolver, OutsideAppPermissionFragment.ENABLED_NOTIFICATION_LISTENERS);
        if (enabledNotificationListeners == null) {
            return false;
        }
        String packageName = context.getPackageName();
        // Matches if the package name appears anywhere in the stored list of enabled components.
        return enabledNotificationListeners.contains(packageName);
    }

    /**
     * @return true if the app is exempt from battery optimizations (allowed to run in background without restrictions)
     */
    @SuppressLint("NewApi")
    public boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerMngr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a power service the app is treated as not exempt.
        if (powerMngr != null) {
            return powerMngr.isIgnoringBatteryOptimizations(context.getPackageName()); // returns true if granted
        }
        return false;
    }

    public boolean isInstallUnknownSourcesGranted(Context context) {
        // This reflects the user's per-app setting for installing unknown apps.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public boolean isPermissionInManifest(@NonNull Context context, @NonNull String permission) {
        try {
            // Lists the permissions this app's manifest requests.
            String[] permissionStrings = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), PackageManager.GET_PERMISSIONS)
                            .requestedPermissions;
            for (String perms: permissionStrings) {
                // Exact string match against the full permission name.
                if (perms.equals(permission)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            SymLog.e("PermissionUtils", "hasSelfPermission() NameNotFoundException: " + e);
            return false;
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    @SuppressLint("InlinedApi")
    public boolean launchRequestForBatteryOptimization(@NonNull Activity activity) {
        try {
            // Uses the "package:<this app>" URI, which this action needs to show the request for
            // this app.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            SymLog.e("PermissionUtils", "Activity not found for the intent action - ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS & Package -" + activity.getPackageName());
            return false;
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    @SuppressLint("InlinedApi")
    public boolean launchRequestForNotificationSettings(@NonNull Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // NEW_TASK allows starting from any context, and CLEAR_TASK starts settings in a fresh
            // task. NO_HISTORY and EXCLUDE_FROM_RECENTS keep the screen out of back history and
            // recents once the user leaves.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            SymLog.e("PermissionUtils", "Activity not found for the intent action - ACTION_NOTIFICATION_LISTENER_SETTINGS & Package -" + activity.getPackageName());
            return false;
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    @TargetApi(Build.VERSION_CODES.M)
    public boolean requestDrawOverlayPermission(@NonNull Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // Context may not be an Activity, so NEW_TASK is needed to start from it; the other
            // flags keep settings out of history and recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            SymLog.e("PermissionUtils", "Activity not found for the intent action - ACTION_MANAGE_OVERLAY_PERMISSION & Package -" + context.getPackageName());
            return false;
        }
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public boolean verifyPermissions(@NonNull int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1) {
            // An interrupted request delivers an empty array, which counts as not granted.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
