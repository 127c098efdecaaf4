package com.torbelix.android.logic.firebase

import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessaging
import com.torbelix.android.client.model.Session
import com.torbelix.android.jobs.AuthOpRequest
import com.torbelix.android.messaging.MessagingService
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.utils.retrievePrefPropsRepository
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.AuthOp
import com.torbelix.android.utils.Logger

/**
 * Manager of firebase FCM enabling/disabling
 */
class FcmManager private constructor(context: Context) {

    /** PROPS REPOSITORY, holds the FCM token */
    private val prefsRepository: PrefPropsRepository = retrievePrefPropsRepository(context)

    /** INTERNALS */
    private var enabled: Boolean = PreferenceManager.getDefaultSharedPreferences(context).run {
        // A stored FCM choice wins; without one, FCM follows whether the terms were accepted, and
        // is off if neither key is set.
        this.getBoolean(
            "Tenta.Key.FCM.Enabled",
            this.getBoolean("Key.Splash.Init.TermsAccepted", false)
        )
    }

    // initial setup
    init {
        enableFirebaseInternal(context, enabled)
    }

    /**
     * Re-reads the stored FCM enabled state and applies it
     */
    private fun refresh(context: Context) {
        enabled = PreferenceManager.getDefaultSharedPreferences(context).run {
            this.getBoolean(
                "Tenta.Key.FCM.Enabled",
                this.getBoolean("Key.Splash.Init.TermsAccepted", false)
            )
        }
        enableFirebaseInternal(context, enabled)
    }

    /**
     * Stores the token and sends it out to the server
     */
    internal fun registerFCMToken(token: String) {
        // Stored before sending, so fCMToken returns it even if the send never completes.
        this.prefsRepository.set("Tenta.Key.FCM.Token", token)
        AppExecutor.launchOnMainThread {
            AuthOpRequest.of(AuthOp.FCM_TOKEM, 0L).load(token).onFirst { }
        }
    }

    fun enableFirebaseInternal(context: Context, enable: Boolean) {
        AppExecutor.launchOnSyncThread {
            try {
                if (enable) {
                    MessagingService.subscribe("android")
                } else {
                    context.stopService(Intent(context, MessagingService::class.java))
                }
            } catch (e: Exception) {
                // failures are swallowed
            }
        }
    }

    companion object {

        internal var instance: FcmManager? = null

        /**
         * Creates the manager, applying the stored FCM enabled state
         */
        @Synchronized
        fun init(context: Context) {
            // Calling init again replaces the instance and reapplies the stored state.
            instance = FcmManager(context)
            Logger.ANALYTICS.v {
                "initialized %s".format(FirebaseMessaging.getInstance())
            }
        }

        /**
         * Enables or disables FCM and stores the choice
         */
        fun enable(context: Context, enable: Boolean) {
            // apply() updates the in-memory preferences at once, so the refresh below already
            // reads this value. The choice is kept even with no instance, and the next init
            // applies it.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("Tenta.Key.FCM.Enabled", enable).apply()

            // update the running instance, if any
            instance?.run {
                enabled = enable
                FirebaseMessaging.getInstance().isAutoInitEnabled = enable
                // Re-reads the value just stored, so enabled ends equal to enable.
                refresh(context)
                if (enable) {
                    // requests a token right away; the result is not used here
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { }
                }
            }
        }

        /* getters */

        /**
         * @return the saved registration token, or "N/A" if not found
         */
        @JvmStatic
        val fCMToken: String?
            get() = retrievePrefPropsRepository().getString("Tenta.Key.FCM.Token", "N/A")

        /**
         * @return true if the manager is initialized and FCM is enabled
         */
        val isEnabled get() = instance?.run { enabled } == true

        /* [RE]SEND TOKENS */

        fun registerFCMToken(session: Session?, token: String?) {
            if (!isEnabled || session == null) {
                return
            }
            if (token.isNullOrBlank()) { // token null or empty
                // fetch the token from Firebase and register it once available
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        val manager = instance
                        // The instance is read when the task completes, not when it was requested,
                        // so the token is dropped if there is no manager by then.
                        if (task.isSuccessful && manager != null) {
                            manager.registerFCMToken(task.result)
                        }
                    }
            } else {
                // isEnabled was true, which required a non-null instance at the check.
                instance!!.registerFCMToken(token)
            }
        }

        @Synchronized
        fun setup() {}
    }
}
