package com.torbelix.android.logic.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torbelix.android.utils.Logger

/**
 * On the device's boot, deletes the tabs (and their zones' data) of the zones set to delete their tabs on exit.
 */
class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) {
            Logger.d(InvalidBootActionMessage(intent)::invoke)
            return
        }
        Logger.d(ReceivedBootActionMessage(intent)::invoke)
        DeleteTabsOnBoot(context)()
    }
}
