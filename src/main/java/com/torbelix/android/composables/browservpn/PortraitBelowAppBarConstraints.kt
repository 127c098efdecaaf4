/*
 * Links a composable's top to the app bar's bottom and its sides to both parent edges, centring it
 * horizontally under the bar.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class PortraitBelowAppBarConstraints(
    private val appBar: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) { with(constrainAs) {
        top.linkTo(appBar.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }}
}
