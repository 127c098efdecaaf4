/*
 * Centers a layout item over the start-scan button by tying all four of its edges to the button's
 * matching edges.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SecurityScanHeaderPortraitInnerPulseConstraints(
	private val btnStartScan: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    // Linking both opposite edge pairs centers the item on the button at the item's own size.
    scope.top.linkTo(anchor = btnStartScan.top)
    scope.bottom.linkTo(anchor = btnStartScan.bottom)
    scope.start.linkTo(anchor = btnStartScan.start)
    scope.end.linkTo(anchor = btnStartScan.end)
  }
}
