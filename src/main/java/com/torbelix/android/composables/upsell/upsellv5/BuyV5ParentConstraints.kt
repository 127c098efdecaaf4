/*
 * A shared singleton that pins an element to the parent top and stretches its horizontal anchors
 * across the parent. It sets no bottom constraint.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope

internal object BuyV5ParentConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(anchor = constrainAs.parent.top)
        constrainAs.start.linkTo(anchor = constrainAs.parent.start)
        constrainAs.end.linkTo(anchor = constrainAs.parent.end)
    }
}
