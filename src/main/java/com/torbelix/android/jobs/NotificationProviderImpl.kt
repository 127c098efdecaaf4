/*
 * Builds an ongoing, minimum-priority progress notification for a BrowserNotification. It calls
 * create(context) without ensure, so the channel must already exist. The title is the given string
 * resource or, if null, the attendant sync text, and the sub-text is the channel title.
 */
package com.torbelix.android.jobs

import android.app.Notification
import android.content.Context
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.torbelix.android.utils.R

class NotificationProviderImpl : NotificationProvider {

    override fun createNotification(
        context: Context,
        browserNotification: BrowserNotification,
        @StringRes text: Int?
    ): NotificationCompat.Builder {
        return browserNotification.create(context)
            .setContentTitle(context.getString(text ?: com.torbelix.android.logic.R.string.notification_attendant_sync))
            .setSubText(context.getString(browserNotification.channelTitle))
            .setSmallIcon(R.drawable.ic_logo_mini_placeholder)
            .setColor(context.getColor(R.color.color_accent))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setLocalOnly(true)
            .setProgress(10, 8, true)
            .setAutoCancel(false)
            .setUsesChronometer(false)
            .setShowWhen(true)
            .setCategory(Notification.CATEGORY_PROGRESS)
            .setDefaults(0)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setTimeoutAfter(20000)
    }

}
