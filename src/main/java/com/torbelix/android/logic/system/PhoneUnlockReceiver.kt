package com.torbelix.android.logic.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SCREEN_OFF
import android.content.Intent.ACTION_SCREEN_ON
import android.content.Intent.ACTION_USER_PRESENT
import com.torbelix.android.pincode.retrievePinManager
import com.torbelix.android.widgets.utils.retrieveAppWidgetManager

/**
 * Listens for screen on/off and user present broadcasts, passing the screen unlock state
 * on to the PIN manager and refreshing the widgets when the screen is turned on or unlocked.
 */
class PhoneUnlockReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or action carries nothing to act on, so it is dropped before any state
        // changes.
        if (intent == null || intent.action == null) {
            { "invalid action received, ditching intent $intent" }
            return
        }
        // The branch value goes to setScreenUnlocked: 10 for screen on or user present, -10 for
        // screen off.
        when (intent.action) {
            ACTION_SCREEN_ON, ACTION_USER_PRESENT -> {
                // Widgets are refreshed only when the screen comes on or is unlocked, never on
                // screen off.
                retrieveAppWidgetManager(context).updateWidgets()
                10
            }
            ACTION_SCREEN_OFF -> -10
            else -> {
                { "invalid action received, ditching: ${intent.action}" }
                return
            }
        }.also { ts ->
            { "received ${intent.action} action" }
            // Unknown actions have already returned, so only the three listed actions reach the
            // PIN manager.
            retrievePinManager(context).setScreenUnlocked(ts)
        }
    }

}
