/*
 * Final step of the fetch chain: records changed config values when a context exists, then
 * forwards the activation task to the caller's listener.
 */
package com.torbelix.android.logic.firebase

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Handles when the fetched remote configuration was activated.
 */
class RemoteConfigActivatedListener(
    private val context: Context?,
    private val completionListener: OnCompleteListener<Boolean?>
) : OnCompleteListener<Boolean?> {

    override fun onComplete(task: Task<Boolean?>) {
        context?.let { RC.trackSupportedConfigs(it) }
        // The caller is notified whether or not activation succeeded or tracking ran.
        completionListener.onComplete(task)
    }
}
