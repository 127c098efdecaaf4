/*
 * Constraint lambda that places an element between title's bottom and note's top, spanning the
 * parent start to guidelineCenter.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class NoteConstraints(
    private val title: ConstrainedLayoutReference,
    private val note: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor
): (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(title.bottom)
        scope.bottom.linkTo(note.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(guidelineCenter)
        // Only the width is stretched; the height keeps its default, so the element is centered
        // between title and note.
        scope.width = Dimension.fillToConstraints
    }
}
