/*
 * Constrains a ConstraintLayout child, as the block given to constrainAs, into the column right of
 * btnStartScan, directly under lastScan.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SecurityScanLandscapeBelowLastScan(
  private val btnStartScan: ConstrainedLayoutReference,
  private val lastScan: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(btnStartScan.end)
      end.linkTo(parent.end)
      top.linkTo(lastScan.bottom)
      // The height is sized by the constraints rather than the content, like the other
      // below-blocks beside it.
      height = Dimension.fillToConstraints
    }
  }
}
