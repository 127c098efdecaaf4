package com.torbelix.android.analytics

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.torbelix.android.utils.Logger

/**
 * Implementation of [OnCompleteListener] that sets the user property for the Firebase Installation Id.
 */
class FirebaseInstallationIdListener: OnCompleteListener<String> {

    /**
     * Callback method when the Firebase Installation Id retrieval task has been completed. If the
     * operation was successful, sets the user property to the retrieved id, otherwise logs the error.
     * @param task The completed task, which should return the Firebase Installation Id.
     */
    override fun onComplete(task: Task<String>) {
        // Only a successful task sets fb_installation_id; on failure this listener just logs
        // task.exception and sets nothing.
        if (task.isSuccessful) {
            // The cast throws if a successful task's result is null.
            val fid = task.result as String
            Logger.ANALYTICS.i { "Firebase installation id: $fid" }
            Firebase.analytics.setUserProperty("fb_installation_id", fid)
        } else {
            Logger.ANALYTICS.et(task.exception) { "Failed to get Firebase installation id" }
        }
    }

}
