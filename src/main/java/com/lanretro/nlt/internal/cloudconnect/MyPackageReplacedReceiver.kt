/*
 * Runs UpgradeChecker's check when the system reports that this app's package was replaced. Any
 * other action, or a null context, is ignored.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lanretro.symlog.SymLog

class MyPackageReplacedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (
            intent?.action == Intent.ACTION_MY_PACKAGE_REPLACED &&
                context != null
        ) {
            SymLog.i("nlt", "Received ${intent?.action}, do upgrade check.")
            UpgradeChecker(context).check()
        }
    }
}
