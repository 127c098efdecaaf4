/*
 * Builds the message for a requested web height that could not be applied because the web view was
 * null.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentWebHeightNotSetLogMessage(private val height: Int) : () -> String? {
    override fun invoke(): String? =
        "can't set web height to $height, web is null!"
}
