/*
 * Produces one log line listing a file chooser request's accept type, capture flag and mode flags;
 * a null accept type prints as null.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentFileChooserLogMessage(
    private val acceptType: String?,
    private val capture: Boolean,
    private val modeFlags: Int
) : () -> String? {
    override fun invoke(): String? =
        "openFileChooser - acceptType: $acceptType, capture: $capture, modeFlags: $modeFlags"
}
