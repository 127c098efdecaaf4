/*
 * Formats the URL a page is changing to; a null URL appears as the text null.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentPageUrlChangingLogMessage(private val url: String?) : () -> String? {
    override fun invoke(): String? =
        "page url changing: $url"
}
