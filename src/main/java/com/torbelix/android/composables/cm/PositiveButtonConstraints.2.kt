package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Puts an element right under positiveBtn with matching start and end; unlike the others, it makes
 * no a_2.p call.
 */
internal class PositiveButtonConstraints
constructor(
    private val positiveBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start linkTo positiveBtn.start
            end linkTo positiveBtn.end
            top linkTo positiveBtn.bottom
        }
    }
}
