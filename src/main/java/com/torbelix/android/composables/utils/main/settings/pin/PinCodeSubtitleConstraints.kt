package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Fills the cell left of keypad2 and above keypad4. In landscape the top is the parent's top, not
 * the subtitle, so the cell gains that extra height.
 */
internal class PinCodeSubtitleConstraints(
        private val landscapeOrientation: Boolean,
        private val pinSubtitle: ConstrainedLayoutReference,
        private val keypad2: ConstrainedLayoutReference,
        private val keypad4: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        with(scope) {

            // Place this component at the TOP of the parent in landscape,
            // otherwise below the PIN subtitle.
            if (landscapeOrientation) {
                top.linkTo(parent.top)
            } else {
                top.linkTo(pinSubtitle.bottom)
            }

            // Span this component from the parent's START.
            start.linkTo(parent.start)

            // Span this component till the start of the keypad2 button.
            end.linkTo(keypad2.start)

            // Span this component down to the top of the keypad4 button.
            bottom.linkTo(keypad4.top)

            // Fill the constraints, i.e. no fixed height or width.
            height = Dimension.fillToConstraints
            // Both sizes depend on where keypad2 and keypad4 sit; moving those buttons resizes
            // this component.
            width = Dimension.fillToConstraints
        }
    }
}
