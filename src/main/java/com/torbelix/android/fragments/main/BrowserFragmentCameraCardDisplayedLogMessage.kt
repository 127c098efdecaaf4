/*
 * Builds a log line reporting the nullable camera-card displayed flag; a null flag is printed as
 * the text null.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentCameraCardDisplayedLogMessage(private val displayed: Boolean?) : () -> String? {
    override fun invoke(): String? =
        "CM.PERM_CAMERA_1 displayed --> $displayed"
}
