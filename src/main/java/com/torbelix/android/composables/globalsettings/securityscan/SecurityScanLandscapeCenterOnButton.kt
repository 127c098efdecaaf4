/*
 * Links all four edges of a child to the matching edges of btnStartScan, so the child is centred
 * on the button while keeping its own width and height.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SecurityScanLandscapeCenterOnButton(
  private val btnStartScan: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      top.linkTo(btnStartScan.top)
      bottom.linkTo(btnStartScan.bottom)
      start.linkTo(btnStartScan.start)
      end.linkTo(btnStartScan.end)
    }
  }
}
