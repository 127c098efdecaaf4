package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.google.android.gms.internal.mlkit_vision_camera.a_2

internal class CmPagePortraitBottomSpacerConstraints(
    private val positiveBtn: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(positiveBtn.bottom)
        // Bounded by the positive button above and the parent's bottom below, across the full
        // parent width.
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        a_2.p(Dimension.Companion, constrainScope)
    }
}
