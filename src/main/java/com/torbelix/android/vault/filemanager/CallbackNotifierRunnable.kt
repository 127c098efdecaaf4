/*
 * Wraps a callback notification in a Runnable, choosing by an integer kind which callback is told
 * and how.
 */
package com.torbelix.android.vault.filemanager

import com.torbelix.android.vault.filemanager.FileManager.Callback

class CallbackNotifierRunnable(
        val kind: Int,
        val callback: Callback<*>?) : Runnable {

    // kind 0 reports failure and kind 1 success through a DecryptTask's inner callback
    override fun run() {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 require callback to be a non-null DecryptTask, or the cast throws.
                val task = callback as VaultFileManager.DecryptTask
                task.callback?.onFailure()
            }
            1 -> {
                val task = callback as VaultFileManager.DecryptTask
                task.callback?.onSuccess(null)
            }
            else -> callback?.onFailure()
        }
    }
}
