/*
 * Constraint block for constrainAs that places a composable in the vertical gap below the note
 * reference and above the shareBtn reference, centered between the parent's edges.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class NoteAndShareButtonConstraints(
    private val note: ConstrainedLayoutReference,
    private val shareBtn: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(note.bottom)
        constrainAs.bottom.linkTo(shareBtn.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
