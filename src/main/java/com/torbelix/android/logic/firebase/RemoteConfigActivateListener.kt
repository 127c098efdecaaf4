/*
 * Runs after a remote config fetch completes. When the fetch was forced and succeeded, it clears
 * the force flag that RemoteConfigManager.forceFetchConfig set. It then activates the config
 * whatever the fetch outcome and hands the result on to RemoteConfigActivatedListener.
 */
package com.torbelix.android.logic.firebase

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * Handles when remote configuration fetched (downloaded)
 */
class RemoteConfigActivateListener(
    private val forceFetch: Boolean,
    private val context: Context?,
    private val completionListener: OnCompleteListener<Boolean?>
) : OnCompleteListener<Void?> {

    override fun onComplete(task: Task<Void?>) {
        if (forceFetch && task.isSuccessful) {
            // forceFetch is only true when fetchRemoteConfig had a context, so context is non-null
            // here; if the fetch fails, the flag stays and the next fetch is forced again.
            PreferenceManager.getDefaultSharedPreferences(context!!).edit()
                .remove("FB.remoteconfig.load.force").apply()
        }
        // Activation runs even when the fetch failed.
        Firebase.remoteConfig.activate().addOnCompleteListener(
            RemoteConfigActivatedListener(context, completionListener)
        )
    }
}
