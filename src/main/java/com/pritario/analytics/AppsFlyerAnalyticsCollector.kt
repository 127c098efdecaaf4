/*
 * Forwards analytics events to the AppsFlyer wrapper after cleaning their names, and sends only
 * those that the compiled filter patterns let through. setEventFilters replaces the pattern list
 * that each later logEvent call checks. Default parameters are not supported and are only logged.
 */
package com.pritario.analytics

import com.pritario.analytics.appsflyer.AppsFlyerAnalytics
import com.lanretro.symlog.SymLog
import java.util.regex.Pattern

internal class AppsFlyerAnalyticsCollector(
    private val appsFlyerAnalytics: AppsFlyerAnalytics
) : AnalyticsCollector {

    private var eventPatterns = listOf<Pattern>()

    override fun logEvent(eventName: String, params: Map<String, String>) {
        //                                A–Z   a–z   0-9    .
        val nameFormatted = eventName.take(100).replace(Regex("[^A-Za-z0-9.]"), "_")
        if (eventPatterns.matchEvent(nameFormatted)) {
            appsFlyerAnalytics.trackEvent(nameFormatted, params)
        } else {
            SymLog.d(
                TAG,
                "Event($eventName) is blocked by $TAG's event filters, not sending."
            )
        }
    }

    override fun setDefaultEventParameters(params: Map<String, String>) {
        SymLog.d(TAG, "AppsFlyerCollector do not support setDefaultEventParameters")
    }

    override fun setEventFilters(eventFilters: List<EventFilter>) {
        // Entries with an empty AppsFlyer filter are dropped, and the rest compile
        // case-insensitively, replacing any earlier list.
        eventPatterns = eventFilters
            .filter { filterMap -> filterMap.appsflyerFilter.isNotEmpty() }
            .map { filterMap -> Pattern.compile(filterMap.appsflyerFilter, Pattern.CASE_INSENSITIVE) }
    }

    companion object {
        private const val TAG = "AppsFlyerAnalyticsCollector"
    }
}
