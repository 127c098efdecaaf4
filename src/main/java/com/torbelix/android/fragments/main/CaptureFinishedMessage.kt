/*
 * Lazy log line reporting how long a capture took. The elapsed time is read when the message is
 * invoked, not when it is built, as the current time minus the fragment's lastCapture. For
 * example, lastCapture 1000 and current time 1250 give "took 250 millis".
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class CaptureFinishedMessage(private val fragment: BrowserFragment) : () -> String {
    override fun invoke() = "capture finished, took ${System.currentTimeMillis() - fragment.lastCapture} millis"
}
