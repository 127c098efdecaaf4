/*
 * Centers the element horizontally and places it in the vertical gap between lastScan's bottom and
 * ipAddress's top.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortraitLastScanConstraints(
    private val lastScan: ConstrainedLayoutReference,
    private val ipAddress: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scan: ConstrainScope) {
        scan.start.linkTo(scan.parent.start)
        scan.end.linkTo(scan.parent.end)
        // With both top and bottom linked, ConstraintLayout's default bias centers the element
        // between these two anchors.
        scan.top.linkTo(lastScan.bottom)
        scan.bottom.linkTo(ipAddress.top)
    }
}
