/*
 * Runs main-thread work for two kinds of caller, chosen by action. Action 0 publishes a VideoInfo
 * extraction result to a VideoDownloaderManager. Any other value shows a short toast for a
 * MimicVpnService. The untyped ctx and params are cast for each action, so a mismatched argument
 * throws ClassCastException.
 */
package com.torbelix.android.mimic

import android.widget.Toast
import com.torbelix.android.vault.videodownloader.VideoInfo

class MainThreadRunnable(
        val ctx: Any,
        val action: Int,
        val param1: Any?,
        val param2: Any?
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val vdm = ctx as VideoDownloaderManager
                val extractedInfo = param1 as VideoInfo
                val task = param2 as VideoDownloaderManager.ExtractTask
                U.l { "publishing result (alive: ${vdm.alive}): $extractedInfo" }
                // The result is cached even after destroy, but the task's callback fires only
                // while the manager is still alive.
                vdm.cachedInfo = extractedInfo
                if (vdm.alive) task.callback.onExtractionFinished(extractedInfo)
            }
            else -> {
                val vpnService = ctx as MimicVpnService
                val caption = param1 as String
                val text = param2 as String
                // replace the previously shown toast
                vpnService.toast?.cancel()
                val toast = Toast.makeText(vpnService.baseContext, "$caption $text", Toast.LENGTH_SHORT)
                vpnService.toast = toast
                toast?.show()
            }
        }
    }
}
