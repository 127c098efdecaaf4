/*
 * Turns a subscription's active state into at most one licensing notification, or clears the
 * notifications when no case applies. Constructing the controller registers a low-importance
 * notification channel if it is missing. update picks the first matching case in this order:
 * upgrade required, expiring, expired. It builds a Content for that case and hands it to
 * showNotification. showNotification uses Preferences to post each content type at most once per
 * day of the year, keyed by the type string.
 */
package com.pritario.feature.licensing.prompt

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.DrawableRes
import com.pritario.appsdk.requireApp
import com.pritario.feature.licensing.DeepLink
import com.pritario.feature.licensing.Preferences
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.Subscription
import com.pritario.feature.licensing.launcherIntent
import com.pritario.feature.licensing.notifyContent

/**
 * In charge of create, dismiss and process user action on license notifications
 */
class NotificationController(val context: Context) {

    /**
     * The upgrade notice uses a different id from the default shared by the expiring, expired and
     * canceled notices, and the fallback branch of update cancels both ids.
     */
    companion object {
        const val LICENSE_NOTIFICATION_ID = 100
        const val LICENSE_UPGRADE_NOTIFICATION_ID = 1
    }

    /**
     * Holds everything notifyContent needs to post one notification. type is also the key for the
     * once-per-day limit, so contents with the same type share that limit.
     */
    data class Content(
        val type: String,
        val title: String,
        val text: String,
        val largeIcon: Int,
        val accentColor: Int = R.attr.colorNortonPrimary,
        val highPriority: Boolean = false,
        val pendingIntent: PendingIntent,
        val actions: List<Action> = listOf(),
        val notificationId: Int = LICENSE_NOTIFICATION_ID,
        val isExpandable: Boolean = false
    )

    /**
     * icon defaults to 0 when no drawable is given, as in the expiring and expired actions.
     */
    data class Action(
        @DrawableRes
        val icon: Int = 0,
        val text: String,
        val pendingIntent: PendingIntent
    )

    private val notificationManager: NotificationManager =
        context.getSystemService(NotificationManager::class.java)

    /**
     * The channel is created only when none with this id exists yet, so later constructions reuse
     * the first registration.
     */
    init {
        if (notificationManager.getNotificationChannel("com.pritario.feature.licensing") == null) {
            val channel = NotificationChannel(
                "com.pritario.feature.licensing",
                context.getString(R.string.license_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = context.getString(R.string.license_notification_channel_description)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * update remaining days, promote to upgrade or show expiring/expired notification
     *
     * @param activeState user's license subscription state
     */
    fun update(activeState: Subscription.ActiveState): Unit = with(activeState) {
        // Upgrade is checked first, so it wins even when the license is also expiring or expired;
        // likewise expiring wins over expired.
        if (upgradeRequired()) {
            // The same PendingIntent serves both a tap on the notification body and the try-again
            // action.
            val pendingIntent = context.launcherIntent(
                hashtags = "#Notification #UpgradeRequired"
            )
            showNotification(
                Content(
                    type = "upgrade",
                    title = context.getString(R.string.license_paywall_failure_title_upgrade),
                    text = context.getString(R.string.license_paywall_failure_server_error),
                    largeIcon = R.drawable.license_ic_n360_app_icon,
                    pendingIntent = pendingIntent,
                    actions = listOf(
                        Action(
                            icon = R.drawable.license_ic_try_again,
                            text = context.getString(R.string.license_product_details_try_again_btn),
                            pendingIntent = pendingIntent
                        )
                    ),
                    notificationId = LICENSE_UPGRADE_NOTIFICATION_ID,
                    isExpandable = true
                )
            )
        } else if (expiring()) {
            // remainingDays is both the plural quantity and the format argument, so with 3 days
            // the plural form for 3 is chosen and shows 3.
            val remainingDays = license.remainingDays
            // Every occurrence of the literal text scheme in the Expiring deep link is replaced by
            // the app's own scheme before it goes into the launcher intent.
            val pendingIntent = context.launcherIntent(
                DeepLink.Expiring.link
                    .replace("scheme", context.requireApp().scheme),
                "#Notification #LicenseExpiring"
            )
            showNotification(
                Content(
                    "expiring",
                    context.resources.getQuantityString(
                        R.plurals.license_notification_expiring_title,
                        remainingDays, remainingDays
                    ),
                    context.getString(R.string.license_notification_expiring_text),
                    R.drawable.license_ic_status_orange,
                    highPriority = true,
                    pendingIntent = pendingIntent,
                    actions = listOf(
                        Action(
                            text = context.getString(R.string.license_notification_expiring_action),
                            pendingIntent = pendingIntent
                        )
                    )
                )
            )
        } else if (expired()) {
            // A cancelled license state gives a normal-priority notice titled with the app name
            // and without action buttons. The seat's cancelled flag only chooses between license
            // and subscription wording. Both variants use the type canceled, so they share one
            // post per day.
            showNotification(
                if (license.state.cancelled) {
                    if (license.seat.cancelled) {
                        Content(
                            "canceled",
                            context.getString(Provider.getAppName(context)),
                            context.getString(R.string.license_notification_license_canceled_text),
                            R.drawable.license_ic_status_red,
                            pendingIntent = context.launcherIntent(
                                hashtags = "#Notification #LicenseCanceled"
                            )
                        )
                    } else {
                        Content(
                            "canceled",
                            context.getString(Provider.getAppName(context)),
                            context.getString(R.string.license_notification_subscription_canceled_text),
                            R.drawable.license_ic_status_red,
                            pendingIntent = context.launcherIntent(
                                hashtags = "#Notification #SubscriptionCanceled"
                            )
                        )
                    }
                } else {
                    val pendingIntent = context.launcherIntent(
                        hashtags = "#Notification #LicenseExpired"
                    )
                    // Plain expiry without cancellation is high priority and repeats the body tap
                    // as an action button.
                    Content(
                        "expired",
                        context.getString(R.string.license_notification_expired_title),
                        context.getString(R.string.license_notification_expired_text),
                        R.drawable.license_ic_status_red,
                        highPriority = true,
                        pendingIntent = pendingIntent,
                        actions = listOf(
                            Action(
                                text = context.getString(R.string.license_notification_expired_action),
                                pendingIntent = pendingIntent
                            )
                        )
                    )
                }
            )
        } else {
            // When no case matches, both ids are cancelled under the tag LicensingNotification.
            // The per-day records in Preferences are not reset here, so a type already posted
            // today stays suppressed if that state comes back the same day.
            notificationManager.let { manager ->
                manager.cancel("LicensingNotification", LICENSE_NOTIFICATION_ID)
                manager.cancel("LicensingNotification", LICENSE_UPGRADE_NOTIFICATION_ID)
            }
        }
    }

    private fun showNotification(content: Content) {
        val day = Provider.getDayOfYear()
        val preferences: Preferences = Provider.getPreferences(context)
        // A type is posted only if Preferences has no record of it for today's day number. The
        // record is saved after posting, so two update calls on day 42 that both reach expired
        // post only once.
        if (!preferences.isNotifiedForDay(content.type, day)) {
            notificationManager.notifyContent(context, content)
            preferences.saveNotifiedForDay(content.type, day)
        }
    }
}
