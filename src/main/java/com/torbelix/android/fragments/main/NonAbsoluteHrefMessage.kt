/*
 * Lazy log text reporting an href that is not an absolute URL.
 */
package com.torbelix.android.fragments.main

internal class NonAbsoluteHrefMessage(private val href: String) : () -> String {
    override fun invoke() = "found non absolute url: $href"
}
