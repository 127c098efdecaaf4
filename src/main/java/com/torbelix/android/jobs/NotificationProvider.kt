package com.torbelix.android.jobs

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat

/**
 * Builds the ongoing notifications that workers show while they run in the foreground.
 */
interface NotificationProvider {
    fun createNotification(
        context: Context,
        browserNotification: BrowserNotification,
        @StringRes text: Int?
    ): NotificationCompat.Builder
}
