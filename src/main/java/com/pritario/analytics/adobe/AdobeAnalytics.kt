package com.pritario.analytics.adobe

import android.content.Context
import android.os.Looper
import androidx.annotation.MainThread

/**
 * AdobeAnalytics is the public API for Adobe Analytics
 */
@Suppress("unused")
class AdobeAnalytics {
    init {
        // instances may only be created after init has been called
        if (!isInit()) {
            // Every member below reaches sSingleton, so this check makes init() a precondition of
            // all of them.
            throw RuntimeException("init not called")
        }
    }

    /**
     * returns a new [Tracker] for collecting context data of a tracking call
     */
    val tracker: Tracker get() = Tracker()

    /**
     * hands the install [referrerUrl] to the analytics implementation
     */
    fun processReferrer(referrerUrl: String) {
        sSingleton.processReferrer(referrerUrl)
    }

    /**
     * stores [licenseData] as global context parameters.
     */
    @Deprecated("")
    fun setAnalyticsLicenseData(licenseData: Map<String, String>?) {
        sSingleton.setGlobalContextParameters(licenseData)
    }

    /**
     * stores [params] to be passed as context data
     */
    fun setGlobalContextParameters(params: Map<String, String>?) {
        sSingleton.setGlobalContextParameters(params)
    }

    /**
     * Custom class allowing us to log context data from a given call
     */
    class Tracker {
        /**
         * Entries are never cleared, so each trackAction or trackState also sends the keys set for
         * earlier calls on this Tracker. Setting a key again replaces its value.
         */
        private val contextData = mutableMapOf<String, String?>()

        fun setContextData(key: String, value: String?): Tracker {
            contextData[key] = value
            return this
        }

        fun setHashtags(hashtags: String): Tracker {
            setContextData("hashtags", hashtags)
            return this
        }

        // Each call hands on a copy, so keys set after it don't reach a track still queued.
        fun trackAction(action: String) {
            sSingleton.trackAction(action, contextData.toMap())
        }

        fun trackState(state: String) {
            sSingleton.trackState(state, contextData.toMap())
        }
    }

    companion object {
        internal lateinit var sSingleton: AdobeAnalyticsImpl

        private fun isInit(): Boolean {
            return ::sSingleton.isInitialized
        }

        /**
         * method which initializes our instance with a reference to the [context] and the given
         * [configFileName]
         */
        @MainThread
        fun init(context: Context, configFileName: String) {
            val t = Thread.currentThread()
            // Compares thread ids with the main looper's thread, so a call from any background
            // thread fails before any state is touched.
            if (t.id != Looper.getMainLooper().thread.id) {
                throw RuntimeException("Must call from the main thread.")
            }

            // A second init is a no-op, even with a different configFileName; the first
            // configuration stays in use.
            if (isInit()) {
                return
            }
            // Built through AdobeProvider so that a provider swapped in with set() also supplies
            // the implementation.
            sSingleton = AdobeProvider.get().getAdobeAnalyticsImpl(context, configFileName)
        }
    }
}
