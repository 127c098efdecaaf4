/*
 * Sends events, default parameters, the user id and user properties to the Firebase wrapper, first
 * rewriting event names and parameter keys with sanitizeKeys. An event goes out only when the
 * patterns from the latest setEventFilters call match it. For screen_view, the screen_name value
 * is tested instead of the event name. The user id and user properties are passed on unchanged.
 */
package com.pritario.analytics

import android.os.Bundle
import com.pritario.analytics.firebaseanalytics.FirebaseAnalytics
import com.lanretro.symlog.SymLog
import java.util.regex.Pattern

/**
 * Event and parameter names are reduced to word characters and cut to 40 characters before sending.
 */
class FirebaseAnalyticsCollector(private val firebaseAnalytics: FirebaseAnalytics) :
    AnalyticsCollector {

    private var eventPatterns = listOf<Pattern>()

    override fun logEvent(eventName: String, params: Map<String, String>) {
        //                                A–Z   a–z   0-9   _
        val nameFormatted = eventName.replace(Regex("[^\\w]"), "_").take(40)
        val paramsFormatted = sanitizeKeys(params)
        // Compares the raw event name, and a missing screen_name is tested as an empty string.
        val testName = if (eventName == "screen_view") {
            paramsFormatted["screen_name"] ?: ""
        } else {
            nameFormatted
        }

        if (eventPatterns.matchEvent(testName)) {
            val bundle = Bundle()
            paramsFormatted.forEach {
                if (it.key == "screen_name") {
                    // Only the screen_name value that is sent gets cleaned, so "Home Screen" is
                    // tested as written but sent as "Home_Screen".
                    bundle.putString(it.key, it.value.replace(Regex("[^\\w]"), "_"))
                } else {
                    bundle.putString(it.key, it.value)
                }
            }

            firebaseAnalytics.logEvent(nameFormatted, bundle)
        } else {
            SymLog.d(
                TAG,
                "Event($eventName) is blocked by $TAG's event filters, not sending."
            )
        }
    }

    override fun setDefaultEventParameters(params: Map<String, String>) {
        val bundle = Bundle()
        sanitizeKeys(params).forEach { bundle.putString(it.key, it.value) }
        firebaseAnalytics.setDefaultEventParameters(bundle)
    }

    override fun setEventFilters(eventFilters: List<EventFilter>) {
        eventPatterns = eventFilters
            .filter { filterMap -> filterMap.firebaseFilter.isNotEmpty() }
            .map { filterMap -> Pattern.compile(filterMap.firebaseFilter, Pattern.CASE_INSENSITIVE) }
    }

    override fun setUserId(id: String?) {
        firebaseAnalytics.setUserId(id)
    }

    override fun setUserProperty(userProperties: Map<String, String>) {
        userProperties.forEach {
            firebaseAnalytics.setUserProperty(it.key, it.value)
        }
    }


    companion object {
        private const val TAG = "FirebaseAnalyticsCollector"

        /**
         * Keys that clean to the same text collide: "a-b" and "a b" both become "a_b", and the one
         * iterated last keeps its value.
         */
        fun sanitizeKeys(map: Map<String, String>): Map<String, String> = mutableMapOf<String, String>().also {
            map.forEach { item ->
                //                                              A–Z   a–z   0-9   _
                val key = item.key.replace(Regex("[^\\w]"), "_").take(40)
                it[key] = item.value
            }
        }
    }
}
