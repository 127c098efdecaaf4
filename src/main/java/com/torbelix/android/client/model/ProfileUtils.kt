package com.torbelix.android.client.model

import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.jobs.AuthOpRequest
import com.torbelix.android.repo.utils.retrievePrefPropsRepository
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.AuthOp
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import kotlin.jvm.JvmStatic

/**
 * Utility object for loading the user profile.
 */
object ProfileUtils {

    /**
     * Try to load the profile from remote.
     */
    private fun loadProfile() {
        // Must run on the main thread; loadProfileRemote ensures this.
        AuthOpRequest.of(AuthOp.PROFILE, 0L)
            .load(retrievePrefPropsRepository().getLong(PrefLiterals.ACCOUNT_IDENTITY_PRICE, 0L))
            .onFirst { onProfileSummaryResponse(response = it) }
    }

    /**
     * Called when the backend returns the profile summary response
     *
     * @param response [AuthOpRequest.AuthResponse]
     */
    private fun onProfileSummaryResponse(response: AuthOpRequest.AuthResponse) {
        val responseJSON = response.result

        // Failed responses, or success without a result body, leave the stored profile untouched.
        if (response.success() && null != responseJSON) {
            try {
                // Missing "data" gives null, which clears the stored profile.
                val data = responseJSON.optJSONObject("data")?.toString()

                // Exceptions here are swallowed, so a bad response never reaches the caller.
                retrieveClientManager().run {
                    setProfile(data)
                    storedSession
                }
            } catch (t: Exception) {
                // a failed profile update is ignored
            }
        }
    }

    /**
     * Load profile remotely.
     */
    @JvmStatic
    fun loadProfileRemote() {
        // A call from a background thread is traced and re-posted to the main thread. It is not
        // rejected.
        if (TentaUtils.isMainThread()) loadProfile()
        else {
            Logger.trace {
                "tried to load profile from a background thread! -- stack trace"
            }

            AppExecutor.launchOnMainThread {
                loadProfile()
            }
        }
    }
}
