/*
 * Constrains an element beside the yearly button in landscape, or under the txtFreeTrial reference
 * in portrait, and stretches its width to fit its horizontal anchors.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class BuyV5FreeTrialConstraints(
    private val landscapeOrientation: Boolean,
    private val btnYearly: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val txtFreeTrial: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        if (landscapeOrientation) {
            // Linking the top and bottom to the yearly button's edges centers this element
            // vertically against that button.
            constrainAs.top.linkTo(anchor = btnYearly.top)
            constrainAs.bottom.linkTo(anchor = btnYearly.bottom)
            constrainAs.start.linkTo(anchor = constrainAs.parent.start)
            constrainAs.end.linkTo(anchor = guidelineCenter)
        } else {
            constrainAs.top.linkTo(anchor = txtFreeTrial.bottom)
            constrainAs.start.linkTo(anchor = constrainAs.parent.start)
            constrainAs.end.linkTo(anchor = constrainAs.parent.end)
        }
        // This runs after both branches, so in either orientation the width equals the span
        // between the start and end anchors set above.
        constrainAs.width = Dimension.fillToConstraints
    }
}
