package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Constraints for CM-page default-negative button.
 * @param negativeBtn Reference to constrain to (negative button).
 */
internal class CmPageDefaultNegativeBtnConstraints(
    private val negativeBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Centres the element horizontally under negativeBtn, with the space between the button's
     * bottom and the parent's bottom.
     */
    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        start.linkTo(negativeBtn.start)
        end.linkTo(negativeBtn.end)
        top.linkTo(negativeBtn.bottom)
        bottom.linkTo(parent.bottom)
    }
}
