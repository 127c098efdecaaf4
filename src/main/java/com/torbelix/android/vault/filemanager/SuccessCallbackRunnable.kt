/*
 * Delivers a Long result to a task's callback: mode TYPE_MOVE treats the callback as a MoveTask,
 * and any other mode treats it as a DecryptTask, before calling onSuccess.
 */
package com.torbelix.android.vault.filemanager

/**
 * Tiny Class Helper to process the FileManager Callback results...
 */
internal class SuccessCallbackRunnable(val callback: FileManager.Callback<*>, val value: Long, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            TYPE_MOVE -> (callback as VaultFileManager.MoveTask).callback?.onSuccess(value)
            else -> (callback as VaultFileManager.DecryptTask).callback?.onSuccess(value)
        }
    }

    companion object {
        const val TYPE_MOVE = 1
    }
}
