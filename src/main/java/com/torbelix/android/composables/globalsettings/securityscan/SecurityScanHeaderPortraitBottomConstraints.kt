/*
 * Pins a layout item to the parent's bottom edge and stretches it across the parent's whole width,
 * leaving its top edge unlinked.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object SecurityScanHeaderPortraitBottomConstraints : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(anchor = scope.parent.start)
    scope.end.linkTo(anchor = scope.parent.end)
    scope.bottom.linkTo(anchor = scope.parent.bottom)
    // Makes the width fill the span between the start and end links.
    scope.width = Dimension.fillToConstraints
  }
}
