/*
 * Constrains a ConstraintLayout child, as the block given to constrainAs, to span from
 * btnStartScan's end to the parent's end, with its top pinned to the parent's bottom edge.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SecurityScanLandscapeBelowButton(
  private val btnStartScan: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(btnStartScan.end)
      end.linkTo(parent.end)
      top.linkTo(parent.bottom)
      height = Dimension.fillToConstraints
    }
  }
}
