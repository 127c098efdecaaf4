/*
 * Constraint lambda for the element below note, linked toward the parent bottom and spanning the
 * parent start to guidelineCenter.
 */
package com.torbelix.android.composables.myaccount

import android.content.Context
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R

internal class NoteBottomConstraints(
    private val note: ConstrainedLayoutReference,
    private val context: Context,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor
): (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(note.bottom)
        // The margin is read from the app_bar_height resource through context on every invoke, and
        // the returned float is then passed through .dp.
        scope.bottom.linkTo(scope.parent.bottom,
            margin = context.resources.getDimension(R.dimen.app_bar_height).dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(guidelineCenter)
        scope.width = Dimension.fillToConstraints
    }
}
