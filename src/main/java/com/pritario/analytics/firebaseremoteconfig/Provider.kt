/*
 * Supplies the Firebase Remote Config instance bound to a named FirebaseApp, through a replaceable
 * companion instance.
 */
package com.pritario.analytics.firebaseremoteconfig

import androidx.annotation.VisibleForTesting
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 *  Provider to return Firebase instances
 */
open class Provider {
    companion object {
        @VisibleForTesting
        internal var instance = Provider()
    }

    /**
     * With no argument it uses the default FirebaseApp's name, so that app must already be
     * initialized.
     */
    internal open fun getFirebaseRemoteConfig(firebaseAppName: String = FirebaseApp.getInstance().name): FirebaseRemoteConfig =
        FirebaseRemoteConfig.getInstance(FirebaseApp.getInstance(firebaseAppName))
}
