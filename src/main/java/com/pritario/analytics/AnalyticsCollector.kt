/*
 * Common contract for analytics back ends, plus the event name and parameter keys shared by
 * callers and collectors. setUserId and setUserProperty default to doing nothing, so a collector
 * may leave them out.
 */
package com.pritario.analytics

interface AnalyticsCollector {
    fun logEvent(eventName: String, params: Map<String, String> = emptyMap())
    fun setDefaultEventParameters(params: Map<String, String>)
    fun setUserId(id: String?) {}
    fun setUserProperty(userProperties: Map<String, String>) {}
    fun setEventFilters(eventFilters: List<EventFilter>)

    companion object {
        const val EVENT_SCREEN_VIEW = "screen_view"
        const val KEY_SCREEN_NAME = "screen_name"
        const val KEY_SCREEN_CLASS = "screen_class"
        const val KEY_HASHTAGS = "hashtags"
    }
}
