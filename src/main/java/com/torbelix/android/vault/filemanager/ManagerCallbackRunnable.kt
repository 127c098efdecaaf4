package com.torbelix.android.vault.filemanager

/**
 * Tiny Class Helper to process the FileManager Callback results...
 */
internal class ManagerCallbackRunnable(val manager: VaultFileManager.MoveTask, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            // Success reports null instead of a value, and every other mode counts as failure.
            SUCCESS -> manager.callback?.onSuccess(null)
            else -> manager.callback?.onFailure()
        }
    }

    companion object {
        const val SUCCESS = 0
    }
}
