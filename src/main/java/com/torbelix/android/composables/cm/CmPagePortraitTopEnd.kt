/*
 * Pins an element to the parent's top-end corner with zero margins and leaves its size to its own
 * content.
 */
package com.torbelix.android.composables.cm

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object CmPagePortraitTopEnd : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top, 0.dp, 0.dp)
        end.linkTo(parent.end, 0.dp, 0.dp)
    }
}
