package com.torbelix.android.composables.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Places the promo card's info icon at the start, centred on the action row. */
internal class InfoConstraints(private val row: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(row.top)
            bottom.linkTo(row.bottom)
        }
    }
}

/** Places the promo card's action row at the bottom, across the card. */
internal object RowConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
