/*
 * Supplies a log line reporting the camera permission's denied count, taken from the fragment's
 * browserPermHelper under the permission name android.permission.CAMERA; the count appears as
 * whatever getDeniedCount returns.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BrowserFragmentCameraDeniedCountLogMessage(private val fragment: BrowserFragment) : () -> String? {
    /**
     * The denied count is looked up when invoked, not when constructed.
     */
    override fun invoke(): String? =
        "camera perm denied count: ${fragment.browserPermHelper.getDeniedCount("android.permission.CAMERA")}"
}
