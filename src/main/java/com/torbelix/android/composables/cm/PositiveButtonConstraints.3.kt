package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import com.google.android.gms.internal.mlkit_vision_camera.a_2

class PositiveButtonConstraints(
    private val positiveBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(parent.start)
        // Spans from the parent start to positiveBtn's start and centres vertically on
        // positiveBtn, because top and bottom link to its edges.
        end.linkTo(positiveBtn.start)
        top.linkTo(positiveBtn.top)
        bottom.linkTo(positiveBtn.bottom)
        a_2.p(Dimension, this)
    }
}
