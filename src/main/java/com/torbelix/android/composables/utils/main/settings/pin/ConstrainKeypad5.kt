/*
 * Places keypad5 horizontally between keypad4 and keypad6, and copies keypad4's top and bottom so
 * the middle key shares its row's height.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainKeypad5(
        private val keypad4: ConstrainedLayoutReference,
        private val keypad6: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(keypad4.end)
            end.linkTo(keypad6.start)
            // Vertical position comes only from keypad4, so moving keypad4's row also moves this
            // key.
            top.linkTo(keypad4.top)
            bottom.linkTo(keypad4.bottom)
            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
    }
}
