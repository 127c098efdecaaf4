package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

import com.google.android.gms.internal.mlkit_vision_camera.a_2

/**
 * Only the bottom edge is tied vertically, so the footer rests on the parent bottom and its top
 * follows its own height.
 */
internal object FooterConstraints : (ConstrainScope) -> Unit {
    // Footer constraints
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // V
            bottom.linkTo(parent.bottom)
            // Size
            a_2.p(Dimension.Companion, this)
        }
    }
}
