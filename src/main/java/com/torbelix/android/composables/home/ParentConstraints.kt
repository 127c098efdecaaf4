/*
 * Constraint block pinning an element to parent end, top and bottom.
 */
package com.torbelix.android.composables.home

import androidx.constraintlayout.compose.ConstrainScope

val ParentConstraints = fun ConstrainScope.() {
    end.linkTo(parent.end)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}
