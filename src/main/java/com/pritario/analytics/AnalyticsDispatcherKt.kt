@file:JvmName("AnalyticsDispatcherKt")

package com.pritario.analytics

import java.util.regex.Pattern

fun AnalyticsCollector.logScreen(
    screenName: String,
    screenClass: String = "",
    hashTags: String = "",
    params: Map<String, String> = emptyMap())
{
    // On a key clash, params overrides the three standard entries, because the right-hand map wins
    // in plus.
    val allParams = mapOf<String, String>(
        Pair(AnalyticsCollector.KEY_SCREEN_NAME, screenName),
        Pair(AnalyticsCollector.KEY_SCREEN_CLASS, screenClass),
        Pair(AnalyticsCollector.KEY_HASHTAGS, hashTags)) + params
    // Empty values are then dropped, including the default empty screen class and hashtags.
    val filteredParams = allParams.filter { e -> e.value.isNotEmpty() }
    logEvent(AnalyticsCollector.EVENT_SCREEN_VIEW, filteredParams)
}

/**
 * Every pattern must match the whole name, since matches() needs the entire input. With patterns
 * "a.*" and ".*z", "abz" passes and "ab" fails. An empty list lets everything pass.
 */
fun List<Pattern>.matchEvent(eventName: String): Boolean {
    this.forEach { p ->
        val m = p.matcher(eventName)
        if (!m.matches()) {
            return false
        }
    }
    return true
}
