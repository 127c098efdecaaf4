/*
 * Lazy log line showing the numeric navigation flags and the URL they apply to.
 */
package com.torbelix.android.fragments.main

internal class NavigationStateMessage(private val flags: Int, private val url: String) : () -> String {
    override fun invoke() = "flags: $flags url: $url"
}
