/*
 * Sends events to an analytics tracker after checking them against case-insensitive regex filters.
 * Screen views become tracked states named by their screen name, and every other event becomes a
 * tracked action. In both cases the parameters are set as context data before the track call.
 * setEventFilters replaces the pattern list, and logEvent reads it on every call.
 */
package com.pritario.analytics

import com.pritario.analytics.adobe.AdobeAnalytics
import com.lanretro.symlog.SymLog
import java.util.regex.Pattern

class AdobeAnalyticsCollector(val analytics: AdobeAnalytics): AnalyticsCollector {
    companion object {
        const val TAG = "AdobeAnalyticsCollector"
    }

    /**
     * The list starts empty, and matchEvent returns true for an empty list, so every event passes
     * until filters are set.
     */
    var eventFilterPatterns = emptyList<Pattern>()

    override fun logEvent(eventName: String, params: Map<String, String>) {

        // Screen views are matched against their screen name rather than eventName, and a missing
        // name is matched as an empty string.
        val targetName = if (eventName == AnalyticsCollector.EVENT_SCREEN_VIEW) params[AnalyticsCollector.KEY_SCREEN_NAME] ?: "" else eventName
        if (!eventFilterPatterns.matchEvent(targetName)) {
            SymLog.d(TAG, "Event($eventName) is blocked by $TAG's event filters, not sending.")
            return
        }

        if (eventName == AnalyticsCollector.EVENT_SCREEN_VIEW) {

            val screenName = params[AnalyticsCollector.KEY_SCREEN_NAME]
            if (screenName.isNullOrEmpty()) {
                SymLog.e(TAG, "Event SCREEN_VIEW must have param KEY_SCREEN_NAME, not sending.")
                return
            }

            val tracker = analytics.tracker
            // The screen name is not sent as context data; it is used only as the state name.
            val filteredParams = params.filterNot { e ->
                e.key == AnalyticsCollector.KEY_SCREEN_NAME
            }
            filteredParams.forEach { e ->
                tracker.setContextData(e.key, e.value)
            }
            tracker.trackState(screenName)

        } else {
            val tracker = analytics.tracker
            params.forEach { e ->
                tracker.setContextData(e.key, e.value)
            }
            tracker.trackAction(eventName)
        }
    }

    override fun setDefaultEventParameters(params: Map<String, String>) {
        analytics.setGlobalContextParameters(params)
    }

    override fun setEventFilters(eventFilters: List<EventFilter>) {
        // Filters whose pattern is empty are dropped and so constrain nothing. A malformed pattern
        // throws PatternSyntaxException here, before the stored list is replaced.
        eventFilterPatterns =
            eventFilters.filter { f -> f.adobeFilter.isNotEmpty() }
                .map { f ->
                    Pattern.compile(f.adobeFilter, Pattern.CASE_INSENSITIVE)
                }
    }
}
