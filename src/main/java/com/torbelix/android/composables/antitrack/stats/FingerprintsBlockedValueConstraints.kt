/*
 * Constraint block that starts an element right after the text reference's end and centers it
 * vertically on the icon, so the value follows the label in the icon's row.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Function1
import kotlin.Unit

internal class FingerprintsBlockedValueConstraints(private val text: ConstrainedLayoutReference, private val icon: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(text.end)
            top.linkTo(icon.top)
            bottom.linkTo(icon.bottom)
        }
    }
}
