/*
 * Pins an element to the parent's bottom and centres it between the parent's start and end edges.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope

internal object PinCodeParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.start.linkTo(constraint.parent.start)
        constraint.end.linkTo(constraint.parent.end)
        // There is no top link, so only the bottom fixes the vertical position.
        constraint.bottom.linkTo(constraint.parent.bottom)
    }


}
