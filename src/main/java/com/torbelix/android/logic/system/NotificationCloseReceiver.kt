/*
 * Handles taps and dismissals of app notifications through a broadcast. createPendingIntent builds
 * that broadcast with the notification id and, for clickable notifications, a url; onReceive
 * checks the action and opens the url in a new task when one is present, otherwise it only logs
 * the close.
 */
package com.torbelix.android.logic.system

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

class NotificationCloseReceiver : BroadcastReceiver() {
    companion object {
        fun createPendingIntent(context: Context, notificationId: Long, url: String?) : PendingIntent {
            val intent = Intent(context, NotificationCloseReceiver::class.java)
            intent.action = "com.torbelix.android.NOTIFICATION_CLOSE"
            intent.putExtra("com.torbelix.android.notificationId", notificationId)
            if(url != null) intent.putExtra("com.torbelix.android.notificationUrl", url)
            // Update-current replaces the extras of an existing matching intent, so the newest id
            // and url win.
            var flags = PendingIntent.FLAG_UPDATE_CURRENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags += PendingIntent.FLAG_IMMUTABLE
            return PendingIntent.getBroadcast(context.applicationContext,
                if(url != null) notificationId.toInt() else 0, intent, flags)
        }
    }

    override fun onReceive(context : Context, intent: Intent?) {
        // Broadcasts with any other action, or none, are logged and ignored.
        if (intent == null || "com.torbelix.android.NOTIFICATION_CLOSE" != intent.action) {
            AppLogger.log { "unknown action received: $intent" }
            return
        }
        val id = intent.getIntExtra("com.torbelix.android.notificationId", 0)
        val url = intent.getStringExtra("com.torbelix.android.notificationUrl")
        AppLogger.log { "${if(url == null) "closed" else "clicked"} notification $id -> $url" }
        if(url != null) {
            // open the clicked url in a new task
            val tab = Intent()
            tab.data = Uri.parse(url)
            // A new-task flag is needed because the start comes from a receiver context, not an
            // activity.
            tab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(tab)
        }
    }
}
