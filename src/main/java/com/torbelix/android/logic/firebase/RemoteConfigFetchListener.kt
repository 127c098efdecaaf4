/*
 * Runs once the config settings have been applied and starts the fetch, chaining
 * RemoteConfigActivateListener; the outcome of the settings task is not checked.
 */
package com.torbelix.android.logic.firebase

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class RemoteConfigFetchListener(
    private val fetchIntervalSeconds: Long,
    private val forceFetch: Boolean,
    private val context: Context?,
    private val completionListener: OnCompleteListener<Boolean?>
) : OnCompleteListener<Void?> {

    override fun onComplete(task: Task<Void?>) {
        // An interval of 0 forces a network fetch, while 28800 lets a cached config up to eight
        // hours old satisfy the fetch.
        Firebase.remoteConfig.fetch(fetchIntervalSeconds)
            .addOnCompleteListener(RemoteConfigActivateListener(forceFetch, context, completionListener))
    }
}
