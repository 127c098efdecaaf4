/*
 * Anchors an element to the parent's top-end corner without setting its width or height.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope

object TopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }
}
