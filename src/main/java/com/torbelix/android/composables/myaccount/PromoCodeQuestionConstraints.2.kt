package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

/**
 * Full-width item between promoCodeQuestion's bottom and the parent's bottom. Linking both
 * vertical edges centers it in the remaining space.
 */
internal class PromoCodeQuestionConstraints(
    private val promoCodeQuestion: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end, margin = 0.dp, goneMargin = 0.dp
        )
        constrainAs.top.linkTo(
            anchor = promoCodeQuestion.bottom,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        constrainAs.bottom.linkTo(
            anchor = constrainAs.parent.bottom,
            margin = 0.dp,
            goneMargin = 0.dp
        )
    }
}
