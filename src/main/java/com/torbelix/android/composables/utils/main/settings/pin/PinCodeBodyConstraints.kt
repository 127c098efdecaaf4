/*
 * Lays out the PIN body across the parent's width, ending at brandNamePortrait's top, with its top
 * anchor chosen from the target, the current PinState and the orientation.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.pincode.util.PinState
import com.torbelix.android.pincode.util.PinTarget

internal class PinCodeBodyConstraints(
        private val brandNamePortrait: ConstrainedLayoutReference,
        private val target: PinTarget,
        private val appbar: ConstrainedLayoutReference,
        private val landscapeOrientation: Boolean,
        private val heightPercentGuidelineLandScape: ConstraintLayoutBaseScope.HorizontalAnchor,
        private val heightPercentGuidelinePortrait: ConstraintLayoutBaseScope.HorizontalAnchor,
        private val state: State<PinState>,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(brandNamePortrait.top)
            // state.value is read on each invocation, so the anchor follows the PinState at that
            // moment.
            when {
                // The first matching case wins: a target that allows backing out sits under the
                // appbar unless the state is BLOCKED. A BLOCKED state in landscape falls through
                // to the landscape height guideline.
                target.mayBackOut && state.value != PinState.BLOCKED ->
                    top.linkTo(appbar.bottom)
                landscapeOrientation ->
                    top.linkTo(heightPercentGuidelineLandScape)
                else ->
                    top.linkTo(heightPercentGuidelinePortrait)
            }
            // The height fills the space from the chosen top anchor down to brandNamePortrait's
            // top.
            height = Dimension.fillToConstraints
        }
    }
}
