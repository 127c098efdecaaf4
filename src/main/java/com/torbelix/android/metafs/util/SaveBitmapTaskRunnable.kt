package com.torbelix.android.metafs.util

import com.torbelix.android.utils.Logger

/**
 * Notifies the task's listener: action 0 reports a failure, any other action reports the saved bitmap.
 */
class SaveBitmapTaskRunnable(private val task: SaveBitmapTask, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            // Action 0 is the failure case; only the success path reads fileName and data.
            0 -> task.listener.onBitmapFailed()
            else -> {
                val fileName = task.fileName
                Logger.IOTTO.d { "onPostSave: $fileName" }
                task.listener.onBitmapSaved(task.data)
            }
        }
    }
}
