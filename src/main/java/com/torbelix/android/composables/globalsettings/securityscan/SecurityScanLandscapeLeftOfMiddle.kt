/*
 * Places a child, through constrainAs, in the region between the parent's start and
 * middleGuideline, just below spcHeader.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class SecurityScanLandscapeLeftOfMiddle(
  private val middleGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
  private val spcHeader: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      start.linkTo(parent.start)
      // The end is tied to a vertical guideline rather than to another element, so this region's
      // width moves with wherever the guideline is set.
      end.linkTo(middleGuideline)
      top.linkTo(spcHeader.bottom)
    }
  }
}
