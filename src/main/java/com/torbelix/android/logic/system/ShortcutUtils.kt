package com.torbelix.android.logic.system

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.torbelix.android.feature.CustomModeManager
import com.torbelix.android.logic.R
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.bitmap.FaviconUtils

/**
 * Handling of pinned shortcuts.
 */
object ShortcutUtils {

    /**
     * Report a shortcut as used, if the device supports pinned shortcuts.
     *
     * @param shortcutId The shortcut ID as it was built on creation (see [buildShortcutId])
     */
    fun reportShortcutUsed(ctx: Context?, shortcutId: String?) {
        try {
            (ctx ?: AppVM.app)
                    ?.getSystemService(ShortcutManager::class.java)
                    ?.let { sm ->
                        if (!sm.isRequestPinShortcutSupported)
                            // This returns from the whole function, so unsupported devices report
                            // nothing.
                            return
                        { "reporting shortcut usage: $shortcutId" }
                        sm.reportShortcutUsed(shortcutId)
                    }
        } catch (e: Exception) {
            { e }
        }
    }

    /**
     * Builds the same ID as pinShortcut, so usage is recorded against the right pinned shortcut.
     */
    fun reportShortcutUsed(ctx: Context?, zoneId: Long, url: String?) =
            when {

                // Zone id 0 is rejected and nothing is reported.
                zoneId == 0L -> {
                    { "can't report shortcut usage on an invalid zone (id 0)  :: $url" }
                    Unit
                }

                else -> reportShortcutUsed(ctx, buildShortcutId(zoneId, url))
            }


    private fun buildShortcutId(zoneId: Long, url: String?): String =
            "at-shortcut/$zoneId/${ if(url.isNullOrBlank()) "home" else Uri.encode(url) }"


    /**
     * Disable all pinned shortcuts belonging to the zone with id [zoneId], if any.
     *
     * A `null` [ctx] is accepted as input, but then the call is a no-op if [AppVM.app] isn't set.
     */
    fun disableShortcuts(ctx: Context?, zoneId: Long) {
        // Any failure is caught and the call simply does nothing.
        try {
            (ctx ?: AppVM.app)
                    ?.let { context ->
                        context.getSystemService(ShortcutManager::class.java)
                                ?.let { sm ->

                                    if (!sm.isRequestPinShortcutSupported)
                                        return

                                    // The trailing slash keeps zone 1 from matching the shortcuts
                                    // of zone 12.
                                    val idHeader = "at-shortcut/$zoneId/"
                                    ArrayList<String>().apply {
                                        sm.pinnedShortcuts.forEach { shortcut ->
                                            shortcut.id.let {
                                                if (it.isNotBlank() && it.startsWith(idHeader)) add(it)
                                            }
                                        }
                                    }.let {
                                        { "disabling shortcuts\n${TentaUtils.arrayToString(it.toTypedArray(), "\n")}" }
                                        // The message is shown if the user taps a disabled
                                        // shortcut.
                                        sm.disableShortcuts(it, context.getString(R.string.snack_shortcut_disabled))
                                    }
                                }
                    }
        } catch (e: Exception) {
            { e }
        }
    }

    /**
     * Requests pinning a shortcut corresponding to a prepared zone (and possibly tab), if possible.
     * The user must confirm pinning the created shortcut.
     * Does nothing if the zone is null or if the device doesn't support pinning shortcuts.
     * A tab without an id or with a blank url is treated as no tab.
     *
     * @param ctx If null, the application context is used
     * @param zone Target zone, provides the icon and label when no tab is used
     * @param tab Provides the favicon and label, if given; not including it means using the zone instead
     */
    fun pinShortcut(ctx: Context?, zone: ZoneModel?, tab: Tab?) {
        try {
            (ctx ?: AppVM.app)
                    ?.let { context ->

                        zone?.let {
                            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context))
                                // This leaves only the zone block, so no shortcut is requested.
                                return@let

                            // True when the tab is null, has a null or 0 id, or has a blank url;
                            // the zone home is then used.
                            val noTabUrl = tab?.id?.let { id ->
                                id == 0L || tab?.url.isNullOrBlank()
                            } ?: true

                            // The result is "<scheme>://home/7" for zone 7 without a tab, or
                            // "<scheme>://openurl/7/<encoded url>" with one.
                            val deeplink = LinkManager.current().deeplinkScheme.let { scheme ->
                                "$scheme://${
                                    if (noTabUrl)
                                        "home/${it.id}"
                                    else
                                        "openurl/${it.id}/${Uri.encode(tab!!.url)}"
                                }"
                            }
                            val link = Intent(ACTION_VIEW, Uri.parse(deeplink)).apply {
                                // NEW_TASK is needed because the launcher starts this intent from
                                // outside any activity task.
                                addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                            }
                            val name = if (noTabUrl) it.getDisplayName(context, CustomModeManager.available)
                            else tab!!.getDisplayTitle(context)
                            // It must match buildShortcutId's format, or disableShortcuts and
                            // usage reports won't find this shortcut.
                            val shortcutId = buildShortcutId(it.id, if(noTabUrl) null else tab!!.url)
                            // With no favicon bitmap, the zone preset icon is used as a fallback.
                            val shortcut = ShortcutInfoCompat.Builder(context, shortcutId)
                                    .setShortLabel(name)
                                    .setLongLabel(name)
                                    .setIntent(link)
                                    .setIcon((if (noTabUrl) null // use zone icon
                                    else tab!!.favicon?.let { favicon -> FaviconUtils.get(context, favicon) }
                                            ?.let { bitmap -> IconCompat.createWithBitmap(bitmap) })
                                            ?: IconCompat.createWithResource(context, it.preset.presetIcon)).build()

                            // Android 12 (API 31) and later require an explicit mutability flag on
                            // a PendingIntent.
                            PendingIntent.getBroadcast(context, 0, ShortcutManagerCompat
                                    .createShortcutResultIntent(context, shortcut),
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) FLAG_IMMUTABLE
                                    else 0
                            ).intentSender.let { sender ->
                                ShortcutManagerCompat.requestPinShortcut(context, shortcut, sender).also { requested ->
                                    { "${if (requested) "" else "NOT "}pinning shortcut '$shortcutId' / $zone :: $tab" }
                                }
                            }
                        }
                    }
        } catch (e: Exception) {
            { e }
        }
    }
}
