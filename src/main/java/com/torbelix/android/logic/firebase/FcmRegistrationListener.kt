/*
 * Receives the result of an FCM token task and passes a successful token to FcmManager.instance
 * for registration, with the constructor's mode choosing between a guarded path and an unguarded
 * one.
 */
package com.torbelix.android.logic.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class FcmRegistrationListener(private val mode: Int) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        when (mode) {
            // Mode 0 skips registration when the instance is null or the token is blank.
            0 -> if (FcmManager.instance != null && task.isSuccessful) {
                val token: String = task.result
                if (!token.isBlank()) {
                    FcmManager.instance!!.registerFCMToken(token)
                }
            }

            else -> if (task.isSuccessful) {
                // Any other mode dereferences the instance without a check, and the catch swallows
                // whatever registration throws, including a null instance.
                try {
                    FcmManager.instance!!.registerFCMToken(task.result)
                } catch (e: Exception) {
                    // registration failures are ignored
                }
            }
        }
    }
}
