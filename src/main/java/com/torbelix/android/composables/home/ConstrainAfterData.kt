/*
 * Places a constrained element after the given reference and aligns its top with the parent,
 * applied as a ConstrainScope lambda.
 */
package com.torbelix.android.composables.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainAfterData(
    private val data: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(data.end)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            // The width fills the gap between data's end and the parent's end.
            width = Dimension.fillToConstraints
        }
    }
}
