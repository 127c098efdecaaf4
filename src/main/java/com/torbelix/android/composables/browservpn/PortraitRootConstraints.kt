/*
 * Links a composable to the parent's top, start and end, so a content-sized item sits at the top,
 * centred horizontally.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope

private object PortraitRootConstraints: (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) { with(constrainAs) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }}
}
