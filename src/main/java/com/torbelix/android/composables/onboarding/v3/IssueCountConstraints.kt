/*
 * Constraint block that centres the item horizontally in the parent and places it between the
 * issue count's bottom and the parent's bottom, keeping its default wrapped height.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class IssueCountConstraints(private val issueCount: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(issueCount.bottom)
            bottom.linkTo(parent.bottom)
        }
    }
}
