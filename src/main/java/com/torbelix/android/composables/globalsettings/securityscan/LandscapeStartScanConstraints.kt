/*
 * Constraint block that pins a composable to the start-scan button reference, so the composable
 * takes the button's bounds and sits over it.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LandscapeStartScanConstraints(
    private val btnStartScan: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(startScan: ConstrainScope) {
        // Linking all four edges, not just one axis, keeps both position and size tied to the
        // button.
        startScan.top.linkTo(btnStartScan.top)
        startScan.bottom.linkTo(btnStartScan.bottom)
        startScan.start.linkTo(btnStartScan.start)
        startScan.end.linkTo(btnStartScan.end)
    }
}
