/*
 * Constrains a child, as the block given to constrainAs, into the column right of btnStartScan
 * under location; no height is set, so the default wrap-content height applies.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SecurityScanLandscapeBelowLocation(
  private val btnStartScan: ConstrainedLayoutReference,
  private val location: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(btnStartScan.end)
      end.linkTo(parent.end)
      top.linkTo(location.bottom)
    }
  }
}
