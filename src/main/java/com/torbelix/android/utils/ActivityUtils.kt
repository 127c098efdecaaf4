/*
 * Wraps Android platform calls that screens need: building and launching view, store, email and
 * SMS intents, asking for the default-browser role, toggling secure windows, reading assets,
 * measuring system bars and vibrating. Most methods accept a nullable Context or Activity and
 * return early, or return null, rather than throw when it is missing. Two methods work as a pair:
 * toggleDefaultBrowser stores a click timestamp in NavSharedState before it launches the role
 * request, and onRequestRoleResult reads that timestamp back to choose a fallback. The shared
 * state key must stay the same in both methods.
 */
package com.torbelix.android.utils

import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.provider.Settings
import android.provider.Telephony
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.torbelix.android.analytics.IT
import com.torbelix.android.logic.firebase.retrieveAnalyticsManager
import com.torbelix.android.navigation.NavSharedState
import com.torbelix.android.ui.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import kotlin.jvm.JvmStatic
import org.apache.commons.io.IOUtils
import org.apache.commons.lang3.StringUtils

object ActivityUtils {
    /**
     * Joins two fixed labels and the device ABIs, separated by ", ", into one string; for example,
     * a device reporting arm64-v8a and armeabi-v7a yields 1.0.2<r5090/arm64-v8a, armeabi-v7a>.
     */
    @JvmStatic
    val ABILine: String
        get() = "1.0.2" + '<' + "r5090" + '/' + Build.SUPPORTED_ABIS
            .joinToString() + '>'

    /**
     * Creates an Intent to view the resource represented by the
     * provided url; local files are exposed through the app's FileProvider.
     *
     * @param url the resource to view
     * @return null if the url is blank, points to a local file without an activity,
     * or no intent could be created for it
     */
    @JvmStatic
    fun getChooserIntent(activity: Activity?, url: String?): Intent? {
        // isBlank treats null, empty and whitespace-only urls alike, so none of them reach
        // Uri.parse.
        if (StringUtils.isBlank(url)) {
            return null
        }
        try {
            return if (StringUtils.startsWith(url, "file://")) {
                if (activity != null) {
                    // The authority is the package name plus ".provider", so it must match the
                    // provider declared in the manifest; a file outside the provider's configured
                    // paths throws, and the catch below turns that into null.
                    val contentUri = FileProvider.getUriForFile(
                        activity,
                        activity.getPackageName() + ".provider",
                        File(URI.create(url))
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(contentUri)
                    // The read grant lets the receiving app open the content URI. NEW_TASK lets
                    // the intent start outside the caller's task.
                    intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                    intent
                } else {
                    // a local file can't be shared without a valid activity
                    null
                }
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = Uri.parse(url)
                intent.setData(uri)
                intent
            }
        } catch (e: Exception) {
            // the intent for this url could not be created
            return null
        }
    }

    /**
     * Opens the app's Google Play page.
     *
     * @return null on success, otherwise the web link to open in a browser instead
     */
    @JvmStatic
    fun openGooglePlay(context: Context): String? {
        val appPackageName = context.packageName
        try {
            // The market scheme is handled only by a store app, so on devices without one
            // startActivity throws and the catch returns the https link with the same package id.
            val link = String.format("market://details?id=%1\$s", appPackageName)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            return null
        } catch (e: Exception) {
            return "https://play.google.com/store/apps/details?id=%1\$s".format(appPackageName)
        }
    }

    @JvmStatic
    fun shouldTriggerDefaultAppIntent(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Resolves the first bookmark URL to test which app currently handles plain web links.
        val defaultOpen = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(context.getString(R.string.init_bookmark_1_url))
        )
        val resolveInfo =
            context.packageManager.resolveActivity(
                defaultOpen,
                PackageManager.MATCH_DEFAULT_ONLY
            )
        // Returns true when no single handler resolves, or when the handler is another package, so
        // the prompt appears until this app is the one that opens the link.
        return (resolveInfo == null
                || resolveInfo.activityInfo == null
                || resolveInfo.activityInfo.packageName != context.packageName)
    }

    @JvmStatic
    fun toggleDefaultBrowser(
        context: Context?,
        activityLauncher: ActivityResultLauncher<Intent>?,
        navSharedState: NavSharedState?
    ) {
        if (context == null) {
            return
        }
        val appContext = context.applicationContext
        // The analytics event is recorded on every call, including the settings fallback and the
        // retry from onRequestRoleResult.
        appContext.retrieveAnalyticsManager().record(IT.SETTINGS_SET_AS_DEFAULT)
        // The role request needs API 29 and a launcher to deliver its result; without either,
        // control falls through to the settings screen.
        if (activityLauncher != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = ContextCompat.getSystemService(context, RoleManager::class.java)
            // If the browser role is already held or unavailable, the role dialog is skipped and
            // the settings screen opens instead.
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER) && !roleManager.isRoleHeld(RoleManager.ROLE_BROWSER)) {
                // The timestamp must be written before launch so that onRequestRoleResult can
                // measure how quickly a cancel came back.
                navSharedState?.set("default.browser.click.timestamp", System.currentTimeMillis())
                activityLauncher.launch(roleManager.createRequestRoleIntent(RoleManager.ROLE_BROWSER))
                return
            }
        }

        val i = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).apply {
            // A non-Activity context has no task to start into, so NEW_TASK is required or
            // startActivity throws.
            if (context !is Activity) {
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(i)
    }

    @JvmStatic
    fun toggleWindowMasking(activity: Activity, enabled: Boolean) {
        if (enabled) {
            // setRecentsScreenshotEnabled exists only from API 33, so older versions rely on
            // FLAG_SECURE alone to hide the window in recents.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                activity.setRecentsScreenshotEnabled(false)
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                activity.setRecentsScreenshotEnabled(true)
            activity.window.clearFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
            )
        }
    }

    fun getAssetContent(context: Context, fileName: String): ByteArray? {
        try {
            // Both use blocks close their streams even though the result is returned from inside
            // them. The 512-byte buffer grows as needed, and a missing asset throws into the
            // catch.
            context.assets.open(fileName).use { inputStream ->
                ByteArrayOutputStream(512).use { ostream ->
                    IOUtils.copy(inputStream, ostream)
                    return ostream.toByteArray()
                }
            }
        } catch (e: Exception) {
            // the asset could not be read
            return null
        }
    }

    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // getIdentifier returns 0 when the platform has no such dimension, which selects the app's
        // own default below.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId != 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            resources.getDimensionPixelSize(R.dimen.default_navigation_bar_height)
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        // Same lookup as for the navigation bar, with a separate app default as the fallback.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId != 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            resources.getDimensionPixelSize(R.dimen.default_status_bar_height)
        }
    }

    fun onRequestRoleResult(activity: Activity?, navSharedState: NavSharedState?, result: ActivityResult) {
        if (activity == null) {
            return
        }

        // Only cancellations are handled; a successful role grant needs no follow-up.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            val defaultBrowserClickTs =
                navSharedState?.get("default.browser.click.timestamp") as Long?
            val now = System.currentTimeMillis()
            // The cancel must arrive less than 500 ms after the click. For example, a click stored
            // at 1000 and a cancel at 1300 gives 300, so settings open; a cancel at 1600 gives 600
            // and nothing happens. Passing a null launcher forces the settings path and avoids
            // another role request.
            if (defaultBrowserClickTs != null && now - defaultBrowserClickTs < 500) {
                // cancelled right after the click: open the default apps settings instead
                toggleDefaultBrowser(activity, null, null)
            }
        }
    }

    fun openEmailApp(context: Context, title: String?) {
        val emailIntent = Intent(Intent.ACTION_MAIN)
        // CATEGORY_APP_EMAIL with ACTION_MAIN matches email apps' main screens rather than compose
        // screens, so nothing is pre-filled.
        emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
        if (context !is Activity) {
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(
            Intent.createChooser(
                emailIntent,
                title ?: context.getString(R.string.myaccount_native_auth_open_email)
            )
        )
    }

    fun openSmsApp(context: Context, chooserTitle: CharSequence?) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // When a default SMS app is set, its launcher activity is opened directly; otherwise a
        // chooser is shown over apps matching the legacy SMS MIME type.
        val packageName = Telephony.Sms.getDefaultSmsPackage(context)
        if (packageName != null) {
            intent.setPackage(packageName)
            context.startActivity(intent)
        } else {
            intent.type = "vnd.android-dir/mms-sms"
            context.startActivity(Intent.createChooser(intent, chooserTitle))
        }
    }

    fun vibrate(context: Context?, durationMs: Long) {
        if (context == null) {
            return
        }
        try {
            // Uses the single-duration vibrate call; any failure from the service lookup, cast or
            // vibration is swallowed.
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(durationMs)
        } catch (e: Exception) {
            // vibration errors are ignored
        }
    }
}
