/*
 * Supplies the Google Firebase Analytics SDK instance through a replaceable companion instance, so
 * a subclass can override getGoogleFirebaseAnalytics.
 */
package com.pritario.analytics.firebaseanalytics

import android.content.Context
import androidx.annotation.VisibleForTesting

/**
 *  Provider to return Firebase instances
 */
open class Provider {
    companion object {
        @VisibleForTesting
        var instance = Provider()
    }

    open fun getGoogleFirebaseAnalytics(context: Context) : com.google.firebase.analytics.FirebaseAnalytics
            = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
}
