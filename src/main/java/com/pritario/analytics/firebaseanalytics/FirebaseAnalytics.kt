package com.pritario.analytics.firebaseanalytics

import android.content.Context
import android.os.Bundle

/**
 *  Interface of Firebase Analytics
 */
interface FirebaseAnalytics {
    /**
     * The shared instance lives on the interface so modules can depend on the interface alone and
     * swap in another implementation.
     */
    companion object {
        /**
         *  Public instance used in Rest of Modules
         */
        lateinit var instance: FirebaseAnalytics

        /**
         *  Initialize a FirebaseAnalyticsImpl as default instance of FirebaseAnalytics
         *  @param context - the application context
         */
        fun init(context: Context) {
            // Only the first call creates the implementation. An instance assigned earlier is
            // kept, and reading it before any assignment throws
            // UninitializedPropertyAccessException.
            if (!::instance.isInitialized) instance = FirebaseAnalyticsImpl(context)
        }
    }

    /**
     * Set user properties and tag
     */
    fun setUserProperty(userProperty: String, value: String?)

    /**
     * Set the user id for use on a particular application instance
     */
    fun setUserId(id: String?)

    /**
     * Sets the set of default parameters sent with every event
     */
    fun setDefaultEventParameters(params: Bundle?)

    /**
     * Logs an event to Google Analytics. An event is defined by an event name and one or more
     * parameters
     * @param eventName the event to log
     * @param params a Bundle of parameters relevant to this event. The name of these parameters
     * must conform to the rules defined in {@link
     * Param}.
     */
    fun logEvent(eventName: String, params: Bundle?)
}
