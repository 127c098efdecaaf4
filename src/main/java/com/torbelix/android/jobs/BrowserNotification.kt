package com.torbelix.android.jobs

import android.app.NotificationManager

/**
 * Enum which contains the variety notifications that our app generates and shares with the rest of
 * the system & user.
 *
 * Every entry corresponds to a distinct notification channel.
 * */
enum class BrowserNotification(
    val importance: Int,
    val channelId: String
) {
    /**
     * Android keeps a channel's settings by its ID and ignores later importance changes. Changing
     * a channelId creates a new channel.
     */
    B_VPN(NotificationManager.IMPORTANCE_LOW, "ASB.NC.BROWSER_VPN"),
    DW_VPN(NotificationManager.IMPORTANCE_MIN, "ASB.NC.DW_VPN"),
    VAULT(NotificationManager.IMPORTANCE_LOW, "ASB.NC.VAULT"),
    ATTENDANT(NotificationManager.IMPORTANCE_LOW, "ASB.NC.ATTENDANT"),
    FCM_MESSAGES(NotificationManager.IMPORTANCE_MIN, "ASB.NC.FBNOTIFICATION"),
    PROMO(NotificationManager.IMPORTANCE_HIGH, "ASB.NC.PROMOTION");

    companion object
}
