/*
 * Constraint block for constrainAs that starts a composable under the codeWidget reference's
 * bottom, centered horizontally. Unlike CodeWidgetBottomConstraints, it leaves the bottom free.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TopToCodeWidget(
    private val codeWidget: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(codeWidget.bottom)
    }
}
