/*
 * Centers one composable in the cell where the sectionFree column crosses the feature2 row,
 * keeping the composable's own wrapped size.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SectionFreeFeature2Constraint(
    private val sectionFree: ConstrainedLayoutReference,
    private val feature2: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(sectionFree.start)
            end.linkTo(sectionFree.end)
            top.linkTo(feature2.top)
            // With opposing links on both axes and the default centered bias, the element sits
            // midway across the column and midway down the row.
            bottom.linkTo(feature2.bottom)
        }
    }
}
