/*
 * Constraint block for a row's trailing element: it hugs the parent's end edge and takes the
 * icon's vertical span rather than the parent's.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Function1
import kotlin.Unit

internal class FingerprintsBlockedEndConstraints(private val icon: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            // Linking both top and bottom to the icon centers this element vertically on the icon.
            top.linkTo(icon.top)
            bottom.linkTo(icon.bottom)
        }
    }
}
