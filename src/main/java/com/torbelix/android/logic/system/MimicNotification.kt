/*
 * Shows and refreshes the ongoing browser VPN notification from the cached mimic state and traffic
 * counters. Callers push changes through updateState and updateStats. Both skip unchanged values
 * and otherwise call update, which rebuilds and posts the notification, while hide cancels it. The
 * notification id is the hash of the channel id, so each notify replaces the same entry and cancel
 * removes it. With a null NotificationManager, update and hide post or cancel nothing, though hide
 * still changes the state.
 */
package com.torbelix.android.logic.system

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.torbelix.android.jobs.BrowserNotification
import com.torbelix.android.jobs.create
import com.torbelix.android.logic.R
import com.torbelix.android.mimic.MimicState
import com.torbelix.android.mimic.SimpleVPNState
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.models.Zone
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vpn.retrieveVpnFeatureManager

class MimicNotification(private val nm: NotificationManager?) {

    var state: Byte = 0
    var bytesIn: Long = 0L
    var bytesOut: Long = 0L
    var connectedSince: Long = 0L

    fun hide() {
        nm?.cancel(BrowserNotification.B_VPN.channelId.hashCode())
        // Overwriting the cached state means the next updateState is compared against this value,
        // not the one shown before hiding.
        state = 1
    }

    fun update(context: Context, zone: Zone?) {
        nm ?: return
        val type = BrowserNotification.B_VPN
        // no notification without a zone, with the browser VPN off or in mimic state 3
        if (zone == null ||
                !retrieveVpnFeatureManager(AppVM.app).browserVpnManager.state.isOn ||
                state == MimicState.DISCONNECTED) {
            hide()
            return
        }

        // Maps the mimic state to a VPN state whose description resource is filled with the
        // location's city and short country name.
        val vpnState = SimpleVPNState.StateCompanion.forState(SimpleVPNState.StateCompanion.fromMimicState(state))
        val location = retrieveVpnCenterRepository().getLocation(retrieveVpnCenterRepository().browserVpnLocationId!!)
        val stateString = context.getString(vpnState.descriptionRes, location?.city, location?.countryShort)
        val builder = type.create(context).apply {
            setContentTitle(context.getString(R.string.notification_channel_bvpn_title))
            setContentText(stateString)
            setOnlyAlertOnce(true)
            setOngoing(true)
            setAutoCancel(false)
            setDefaults(0)
            setSmallIcon(R.drawable.ic_vpn_lock_placeholder)
            setPriority(Notification.PRIORITY_LOW)
            try {
                setColor(context.getColor(com.torbelix.android.utils.R.color.color_accent))
            } catch (e: Exception) { }
            setCategory(Notification.CATEGORY_STATUS)
            // Together with the chronometer, this makes the notification show the time elapsed
            // since connectedSince.
            setWhen(connectedSince)
            setUsesChronometer(true)
            setLocalOnly(true)
        }

        val baStats = bytesIn + bytesOut
        if (baStats > 0) {
            // Example: bytesOut 1024 plus bytesIn 2048 gives 3072, which is above 0. The big text
            // then adds a line below the state, with the formatted outbound size first and the
            // inbound size second.
            val realAbsStats = context.getString(R.string.notification_mimic_transferred,
                    TentaUtils.formatFileSize(bytesOut), TentaUtils.formatFileSize(bytesIn))

            val bigTextStyle = NotificationCompat.BigTextStyle()
            val bigText = """
    $stateString
    $realAbsStats
    """.trimIndent()

            builder.apply {
                bigTextStyle.bigText(bigText)
                setStyle(bigTextStyle)
            }
        }

        val builtNotification = builder.build()
        nm.notify(type.channelId.hashCode(), builtNotification)
    }

    fun updateState(context: Context, zone: Zone?, state: Byte) {
        if (this.state == state) return
        this.state = state
        // state 5 starts the connection timer, state 3 clears the transfer stats
        when (state) {
            MimicState.CONNECTED -> {
                // The first connect time is kept until a disconnect clears it, so leaving and
                // re-entering the connected state does not restart the timer.
                if (connectedSince == 0L) {
                    connectedSince = System.currentTimeMillis()
                }
            }
            MimicState.DISCONNECTED -> {
                bytesIn = 0
                bytesOut = 0
                connectedSince = 0L
            }
            else -> { }
        }
        update(context, zone)
    }

    fun updateStats(context: Context, zone: Zone?, bytesIn: Long, bytesOut: Long) {
        // Skipping equal counters avoids posting an identical notification again on each repeated
        // report.
        if (this.bytesIn == bytesIn && this.bytesOut == bytesOut) return
        this.bytesIn = bytesIn
        this.bytesOut = bytesOut
        update(context, zone)
    }

}
