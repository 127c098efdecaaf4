/*
 * Holds one NotificationCompat.Builder on the vault channel together with the notification id, a
 * counter, an optional Runnable and a percentage tracker. It switches the builder between a
 * running look and a finished look. Both appearance setters first apply the shared colour and
 * title, then set whether the notification is ongoing and which icon it shows.
 */
package com.torbelix.android.metafs.util

import android.content.Context
import androidx.core.app.NotificationCompat
import com.torbelix.android.jobs.BrowserNotification
import com.torbelix.android.utils.R

/**
 * Notification-builder which also counts flows
 */
class MetaFsNotification(context: Context, val id: Int) {

    val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, BrowserNotification.VAULT.channelId)

    var canceller: Runnable? = null

    var multiPercentageTracker: MultiPercentageTracker<Long>? = null

    var number: Int = 0

    fun applyCommonAppearance() {
        val ctx = builder.mContext
        builder.setColor(ctx.getColor(R.color.color_accent))
        // The title depends on whether retrieveMetaFsManager reports the media vault as available;
        // a null value counts as not available and picks the download title.
        builder.setContentTitle(ctx.getString(
                if (retrieveMetaFsManager().mediaVaultAvailable == true)
                    R.string.notification_channel_vault_title
                else
                    R.string.notification_channel_download_title)
        )
    }

    fun decrementNumber(): Int = --number

    fun incrementNumber(): Int = ++number

    fun setFinishedAppearance(isOk: Boolean) {
        applyCommonAppearance()
        builder.setOngoing(false)
        builder.setSmallIcon(if (isOk) R.drawable.ic_download_complete_placeholder
                             else R.drawable.ic_download_fail_placeholder)
    }

    fun setStartedAppearance() {
        applyCommonAppearance()
        builder.setOngoing(true)
        builder.setSmallIcon(R.drawable.ic_download_progress_placeholder)
    }
}
