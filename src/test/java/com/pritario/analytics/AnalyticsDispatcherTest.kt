/*
 * Checks AnalyticsDispatcher's fan-out to collectors and the matchEvent extension on a list of
 * regex patterns. Recorder keeps every logged event with its parameters and ignores defaults and
 * filters. Two recorders are given to one dispatcher, and both must receive the same screen view.
 */
package com.pritario.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.regex.Pattern

@RunWith(RobolectricTestRunner::class)
class AnalyticsDispatcherTest {

    private class Recorder : AnalyticsCollector {
        val events = mutableListOf<Pair<String, Map<String, String>>>()
        override fun logEvent(eventName: String, params: Map<String, String>) {
            events += eventName to params
        }
        override fun setDefaultEventParameters(params: Map<String, String>) {}
        override fun setEventFilters(eventFilters: List<EventFilter>) {}
    }

    @Test
    fun screenViewReachesEveryCollectorWithoutEmptyValues() {
        val first = Recorder()
        val second = Recorder()
        val dispatcher = AnalyticsDispatcher().apply { analyticsCollectors = listOf(first, second) }

        dispatcher.logScreen("home", hashTags = "#start")

        // The expected map has only screen_name and hashtags, so any other parameter, empty or
        // not, would fail the equality.
        val expected = "screen_view" to mapOf("screen_name" to "home", "hashtags" to "#start")
        assertEquals(listOf(expected), first.events)
        assertEquals(listOf(expected), second.events)
    }

    @Test
    fun eventPassesOnlyWhenEveryFilterMatchesTheWholeName() {
        val filters = listOf(Pattern.compile("app_.*"), Pattern.compile(".*_open"))
        // Each pattern must match the whole name: "app_opened" matches "app_.*" but not ".*_open",
        // since that pattern would have to end the name.
        assertTrue(filters.matchEvent("app_open"))
        assertFalse(filters.matchEvent("app_opened"))
        // With no filters every name passes.
        assertTrue(emptyList<Pattern>().matchEvent("anything"))
    }
}
