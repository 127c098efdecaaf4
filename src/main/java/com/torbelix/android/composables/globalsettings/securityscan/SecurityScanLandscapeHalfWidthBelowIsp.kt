/*
 * Constrains a child, as the block given to constrainAs, to sit directly below isp, spanning the
 * parent horizontally.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SecurityScanLandscapeHalfWidthBelowIsp(
  private val isp: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(parent.start)
      end.linkTo(parent.end)
      top.linkTo(isp.bottom)
      // 0.5f means half the parent's width; with both horizontal edges linked to the parent, the
      // child is centred.
      width = Dimension.percent(0.5f)
    }
  }
}
