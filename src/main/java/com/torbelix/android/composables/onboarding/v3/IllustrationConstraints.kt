/*
 * Supplies a reusable ConstraintLayout constraint block: the item spans the parent horizontally
 * and sits between the illustration's bottom and the progress bar's bottom.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class IllustrationConstraints(
    private val illustration: ConstrainedLayoutReference,
    private val progressBar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {

        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(illustration.bottom)
            bottom.linkTo(progressBar.bottom)
        }
    }
}
