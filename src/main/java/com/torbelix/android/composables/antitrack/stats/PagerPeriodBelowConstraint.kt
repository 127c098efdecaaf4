/*
 * Constrains an element to the parent's start and end edges and places its top below another
 * reference.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * The reference passed in is the element that this one sits directly under.
 */
internal class PagerPeriodBelowConstraint constructor(private val pagerPeriod: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(pagerPeriod.bottom)
        }
    }
}
