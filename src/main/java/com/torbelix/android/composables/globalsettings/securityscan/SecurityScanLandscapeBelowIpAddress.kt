/*
 * Constrains a ConstraintLayout child, as the block given to constrainAs, into the column right of
 * btnStartScan, directly under ipAddress.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SecurityScanLandscapeBelowIpAddress(
  private val btnStartScan: ConstrainedLayoutReference,
  private val ipAddress: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(btnStartScan.end)
      end.linkTo(parent.end)
      top.linkTo(ipAddress.bottom)
      // fillToConstraints takes the height from the vertical constraints instead of from the
      // content.
      height = Dimension.fillToConstraints
    }
  }
}
