/*
 * Pins each edge of the scope to the same edge of btnStartScan, as the landscape version does, so
 * the composable lies directly on the button's bounds.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortraitStartScanConstraints(
    private val btnStartScan: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(startScan: ConstrainScope) {
        startScan.top.linkTo(btnStartScan.top)
        startScan.bottom.linkTo(btnStartScan.bottom)
        startScan.start.linkTo(btnStartScan.start)
        startScan.end.linkTo(btnStartScan.end)
    }
}
