/*
 * Links each edge of the overlay's constraint scope to the matching edge of btnStartScan, so the
 * overlay covers the button's area.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LandscapeStartScanOverlayConstraints(
    private val btnStartScan: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(startScanOverlay: ConstrainScope) {
        // Top and bottom together fix the vertical span, while start and end fix the horizontal
        // one.
        startScanOverlay.top.linkTo(btnStartScan.top)
        startScanOverlay.bottom.linkTo(btnStartScan.bottom)
        startScanOverlay.start.linkTo(btnStartScan.start)
        startScanOverlay.end.linkTo(btnStartScan.end)
    }
}
