/*
 * Centers a layout item over the start-scan button by tying all four edges to it, the same links
 * the inner pulse uses.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SecurityScanHeaderPortraitMiddlePulseConstraints(
	private val btnStartScan: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    // The top and bottom links center it vertically, and the start and end links center it
    // horizontally.
    scope.top.linkTo(anchor = btnStartScan.top)
    scope.bottom.linkTo(anchor = btnStartScan.bottom)
    scope.start.linkTo(anchor = btnStartScan.start)
    scope.end.linkTo(anchor = btnStartScan.end)
  }
}
