/*
 * Function object whose invocation builds a message naming the URL a tab is created for.
 */
package com.torbelix.android.fragments.main

internal class TabCreationMessage(
    private val url: String
) : () -> String? {
    override operator fun invoke(): String? = "creating tab for $url"
}
