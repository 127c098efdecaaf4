/*
 * Constraint block for an item under the progress bar: parent edges anchor it horizontally, while
 * its top follows the progress bar's bottom and its bottom the issue count's top.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ProgressBarConstraints(
    private val progressBar: ConstrainedLayoutReference,
    private val issueCount: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(progressBar.bottom)
            bottom.linkTo(issueCount.top)
        }
    }
}
