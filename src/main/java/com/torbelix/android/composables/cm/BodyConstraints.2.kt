package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.google.android.gms.internal.mlkit_vision_camera.a_2

/**
 * Places an element in the band between the bottom of header and the top of body, across the
 * parent's full width.
 */
internal class BodyConstraints
constructor(
    private val header: ConstrainedLayoutReference,
    private val body: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start linkTo parent.start
            end linkTo parent.end
            top linkTo header.bottom
            bottom linkTo body.top
            // shared dimension setup for this scope
            a_2.p(Dimension.Companion, this)
        }
    }
}
