/*
 * Constraint block that places an element directly after the icon's end edge and centers it
 * vertically on the icon by linking top and bottom to the icon's edges.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Function1
import kotlin.Unit

internal class FingerprintsBlockedTextConstraints(private val icon: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(icon.end)
            top.linkTo(icon.top)
            bottom.linkTo(icon.bottom)
        }
    }
}
