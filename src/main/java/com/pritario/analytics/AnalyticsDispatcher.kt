/*
 * Forwards every collector call to each element of analyticsCollectors in list order, adding no
 * filtering and catching no exceptions. A collector that throws therefore stops the later ones
 * from being called.
 */
package com.pritario.analytics

class AnalyticsDispatcher: AnalyticsCollector {

    var analyticsCollectors = emptyList<AnalyticsCollector>()

    override fun logEvent(eventName: String, params: Map<String, String>) {
        analyticsCollectors.forEach { c ->
            c.logEvent(eventName, params)
        }
    }

    override fun setDefaultEventParameters(params: Map<String, String>) {
        analyticsCollectors.forEach { c ->
            c.setDefaultEventParameters(params)
        }
    }

    override fun setEventFilters(eventFilters: List<EventFilter>) {
        analyticsCollectors.forEach { c ->
            c.setEventFilters(eventFilters)
        }
    }

    override fun setUserId(id: String?) {
        analyticsCollectors.forEach { c ->
            c.setUserId(id)
        }
    }

    override fun setUserProperty(userProperties: Map<String, String>) {
        analyticsCollectors.forEach { c ->
            c.setUserProperty(userProperties)
        }
    }

    companion object {
        /**
         * The shared instance starts with no collectors, so calls on it do nothing until
         * analyticsCollectors is assigned.
         */
        val instance = AnalyticsDispatcher().apply { analyticsCollectors = emptyList() }
    }
}
