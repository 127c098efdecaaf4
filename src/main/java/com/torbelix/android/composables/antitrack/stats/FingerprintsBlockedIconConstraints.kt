/*
 * Constraint block that pins an element to the parent's top-start corner; with no end or bottom
 * links, it is neither stretched nor centered.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.Function1
import kotlin.Unit

internal class FingerprintsBlockedIconConstraints : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }
}
