/*
 * Centers one composable where the sectionPro column crosses the feature3 row, leaving its size to
 * its content.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SectionProFeature3Constraint(
    private val sectionPro: ConstrainedLayoutReference,
    private val feature3: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(sectionPro.start)
            end.linkTo(sectionPro.end)
            top.linkTo(feature3.top)
            // Because no dimension is set, these paired links center the element rather than
            // stretch it.
            bottom.linkTo(feature3.bottom)
        }
    }
}
