package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class NegativeButtonConstraints(
    private val negativeBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(negativeBtn.start)
        end.linkTo(negativeBtn.end)
        // Shares negativeBtn's horizontal span and sits between its bottom and the parent bottom.
        top.linkTo(negativeBtn.bottom)
        bottom.linkTo(parent.bottom)
    }
}
