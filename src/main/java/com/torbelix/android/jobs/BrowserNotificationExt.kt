/*
 * Sets up the Android notification channels and their shared group for BrowserNotification values,
 * and returns NotificationCompat builders bound to those channels. ensureChannels builds a context
 * that uses the current default locale. It deletes a fixed list of channel ids, recreates the
 * "at.Notification.Group.General" group, and then calls ensureChannel for each entry in
 * SecurityPresetDefaults.availableNotificationChannels. ensureChannel creates a missing channel
 * with lights and badge set by importance, but on an existing channel it only refreshes the name
 * and description. init runs ensureChannels and then registers a BrowserLocaleListener with
 * LocaleCenter. With ensure set, create repeats the group and channel setup for one value before
 * it returns the builder.
 */
package com.torbelix.android.jobs

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.MainThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.logic.R
import com.torbelix.android.repo.main.SecurityPresetDefaults
import com.torbelix.android.utils.LocaleCenter
import java.util.Locale

@JvmOverloads
fun BrowserNotification.create(context: Context, ensure: Boolean = false): NotificationCompat.Builder {

    // This path resolves strings through the caller's context as given, not through the
    // default-locale context that ensureChannels builds.
    if (ensure) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the general notification channel group.
        with(BrowserNotification) {
            val groupName = context.getString(
                R.string.notification_group_general_title
            )
            val groupDesc = context.getString(
                R.string.notification_group_general_desc
            )
            // This group id must match the string that ensureChannel assigns to channel.group, or
            // the channels will not appear under this group.
            val group = NotificationChannelGroup("at.Notification.Group.General", groupName)
            // NotificationChannelGroup.setDescription exists only from API 28, so on older devices
            // the group shows just its name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                group.description = groupDesc
            }
            manager.createNotificationChannelGroup(group)
        }

        ensureChannel(context, this, manager)

        debug { "notification channel ensured!" }
    }

    // Create a notification builder on this notification's channel.
    return NotificationCompat.Builder(context, channelId)
}

fun ensureChannel(
    context: Context,
    bn: BrowserNotification,
    manager: NotificationManager
) {

    // A null result means the channel does not exist yet. It selects the create or update branch
    // and the word used in the final log line.
    var mNotificationChannel = manager.getNotificationChannel(bn.channelId)
    val preWord = if (mNotificationChannel == null) "created" else "updated"

    if (mNotificationChannel == null) {
        with(BrowserNotification) {
            mNotificationChannel =
                NotificationChannel(
                    bn.channelId,
                    context.getString(bn.channelTitle),
                    bn.importance
                )
        }

        // Importance IMPORTANCE_DEFAULT (3) or higher turns on lights and the badge; for example,
        // IMPORTANCE_LOW (2) gets neither. Vibration stays off in both cases.
        val isImportant = bn.importance >= NotificationManagerCompat.IMPORTANCE_DEFAULT

        mNotificationChannel!!.apply {

            enableLights(isImportant)
            lightColor = context.getColor(
                com.torbelix.android.utils.R.color.color_accent
            )
            enableVibration(false)
            setShowBadge(isImportant)
            description = context.getString(bn.channelDesc)
            group = "at.Notification.Group.General"
        }

        debug { "setting up channel $mNotificationChannel" }

    } else {
        // Only the name and description are refreshed here. The system keeps the user's choices
        // for importance, lights and the like, so a locale change only relabels the channel.
        mNotificationChannel!!.description = context.getString(
            bn.channelDesc
        )
        mNotificationChannel!!.name = context.getString(bn.channelTitle)
    }

    // The same call creates a new channel or applies the new name and description to an existing
    // one.
    manager.createNotificationChannel(
        mNotificationChannel as NotificationChannel
    )

    debug {
        "notification channel $preWord at.Notification.Group.General/${context.getString(
        bn.channelTitle)}(${bn.channelId}) - ${
        context.getString(bn.channelDesc)}"
    }
}

fun ensureChannels(context: Context) {



        // Any exception stops the loop, so channels after the failing one are not ensured. The
        // error is then only logged, never rethrown.
        try {

            debug { "ensuring channels for ${Locale.getDefault()} -- ${
                Locale.getDefault().getDisplayLanguage(Locale.US)}" }
            // This copies the configuration with Locale.getDefault() so that every getString on
            // ctx below resolves in the current default locale, even if context still holds an
            // older one.
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale.getDefault())
            val ctx = context.createConfigurationContext(config)

            // Get the notification manager.
            val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Delete channels of previous versions
            arrayOf(
                "Tenta.NotificationChannel.NOTIFICATION",
                "Tenta.NotificationChannel.VAULT",
                "Tenta.NotificationChannel.VPN.Ongoing",
                "Tenta.NotificationChannel.VPN.Status",
                "Tenta.NotificationChannel.ATTENDANT",
                "Tenta.NotificationChannel.RESET",
                "Tenta.NotificationChannel.MIMIC",
                "Tenta.NotificationChannel.HOMESCREENCARD",
                "Tenta.NotificationChannel.FBNOTIFICATION",
                "Tenta.NotificationChannel.FBNOTIFICATION.min"
            ).forEach {
                manager.deleteNotificationChannel(it)
            }

            // Create the general notification channel group.
            with(BrowserNotification) {
                val groupName = ctx.getString(
                    R.string.notification_group_general_title
                )
                val groupDesc = ctx.getString(
                    R.string.notification_group_general_desc
                )
                val group = NotificationChannelGroup("at.Notification.Group.General", groupName)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    group.description = groupDesc
                }
                manager.createNotificationChannelGroup(group)
            }
            // Each entry is passed to ensureChannel as its BrowserNotification, with the
            // locale-adjusted ctx.
            for (channelId in SecurityPresetDefaults.availableNotificationChannels) {
                ensureChannel(ctx, channelId, manager)
            }

        } catch (ex: Exception) {
            logError { ex }
            // The Crashlytics log records the default locale as well as the message, so failures
            // tied to a locale can be told apart.
            FirebaseCrashlytics.getInstance()
                .log("error creating channels on ${Locale.getDefault()}: ${ex.message}")
        }


}

/**
 * Maps each value to its channel description resource. Because the when has no else branch, a new
 * BrowserNotification value needs a branch here and in channelTitle.
 */
val BrowserNotification.channelDesc: Int
    get() = when (this) {
        BrowserNotification.B_VPN -> R.string.notification_channel_bvpn_desc
        BrowserNotification.DW_VPN -> R.string.notification_channel_dwvpn_desc
        BrowserNotification.VAULT -> R.string.notification_channel_vault_desc
        BrowserNotification.ATTENDANT -> R.string.notification_channel_attendant_desc
        BrowserNotification.FCM_MESSAGES -> R.string.notification_channel_fcm_desc
        BrowserNotification.PROMO -> R.string.notification_channel_promo_desc
    }

val BrowserNotification.channelTitle: Int
    get() = when (this) {
        BrowserNotification.B_VPN -> R.string.notification_channel_bvpn_title
        BrowserNotification.DW_VPN -> R.string.notification_channel_dwvpn_title
        // The VAULT title is the only one taken from the utils module's R rather than the logic
        // module's.
        BrowserNotification.VAULT -> com.torbelix.android.utils.R.string.notification_channel_vault_title
        BrowserNotification.ATTENDANT -> R.string.notification_channel_attendant_title
        BrowserNotification.FCM_MESSAGES -> R.string.notification_channel_fcm_title
        BrowserNotification.PROMO -> R.string.notification_channel_promo_title
    }

/**
 * Channels are ensured right away, and the listener built from this companion and context is then
 * handed to LocaleCenter.onChange.
 */
@MainThread
fun BrowserNotification.Companion.init(context: Context) {
    ensureChannels(context)
    LocaleCenter.onChange(BrowserLocaleListener(this, context))
}
