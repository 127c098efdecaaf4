package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import com.google.android.gms.internal.mlkit_vision_camera.a_2

class BodyLandscapeConstraints(
    private val body: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // Bottom links to body's top, so this element sits directly above body and is centred
        // horizontally in the parent.
        bottom.linkTo(body.top)
        a_2.p(Dimension, this)
    }
}
