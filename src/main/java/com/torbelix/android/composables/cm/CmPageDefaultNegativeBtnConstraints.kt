package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Constraints for CM-page default-negative button.
 * @param negativeBtn Reference to constrain to (negative button).
 */
private class CmPageDefaultNegativeBtnConstraints(
    private val negativeBtn: ConstrainedLayoutReference
) {
    /**
     * Centres the element horizontally under negativeBtn, with the space between the button's
     * bottom and the parent's bottom.
     */
    operator fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        start.linkTo(negativeBtn.start)
        end.linkTo(negativeBtn.end)
        top.linkTo(negativeBtn.bottom)
        bottom.linkTo(parent.bottom)
    }
}
