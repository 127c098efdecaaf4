/*
 * Constrains a child, as the block given to constrainAs, to the top row right of btnStartScan,
 * reaching to the parent's end and sitting at the parent's top.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SecurityScanLandscapeRightOfButton(
  private val btnStartScan: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(btnStartScan.end)
      end.linkTo(parent.end)
      top.linkTo(parent.top)
    }
  }
}
