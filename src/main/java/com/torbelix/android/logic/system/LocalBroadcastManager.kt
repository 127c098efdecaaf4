/*
 * Holds one shared instance that owns the phone unlock receiver and the network watcher. setup
 * creates the instance on first use and registers both each time it is called. tearDown undoes
 * both registrations with the context it is given.
 */
package com.torbelix.android.logic.system

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class LocalBroadcastManager private constructor() {

    var unlockReceiver: PhoneUnlockReceiver? = null
    var networkWatcher: NetworkWatcher? = null

    private fun registerUnlockReceiver(context: Context) {
        // unlock receiver
        unlockReceiver = PhoneUnlockReceiver()
        // One receiver listens for user present, screen off and screen on.
        val filter = IntentFilter(Intent.ACTION_USER_PRESENT)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        context.registerReceiver(unlockReceiver, filter)
    }

    private fun registerNetworkWatcher(context: Context) {
        // connectivity watcher
        networkWatcher = NetworkWatcher.warmup(context)
    }

    companion object {
        var instance: LocalBroadcastManager? = null
            private set

        @JvmStatic
        fun setup(context: Context) {
            if (instance == null) {
                instance = LocalBroadcastManager()
            }

            instance!!.registerUnlockReceiver(context)
            instance!!.registerNetworkWatcher(context)
        }

        fun tearDown(context: Context) {
            if (instance == null) return
            // Each step has its own try, so a failure or a null network watcher does not stop the
            // unlock receiver from being unregistered.
            try {
                instance!!.networkWatcher!!.tearDown(context)
            } catch (e: Exception) { }
            try {
                context.unregisterReceiver(instance!!.unlockReceiver)
            } catch (e: Exception) { }
        }
    }
}
