package com.torbelix.android.composables.passwordmanager

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraint modifier responsible for positioning an element relative to another element and the text field.
 *
 * @property copy Reference to the other element being used for positioning.
 * @property textField Reference to the text field element.
 */
internal class ToggleButtonConstraint(
    private val copy: ConstrainedLayoutReference,
    private val textField: ConstrainedLayoutReference
) : Function1<@ParameterName("\$this\$constrainAs") ConstrainScope, Unit> {
    override operator fun invoke(scope: ConstrainScope) {
        // Ending at the copy icon's start places the toggle just before it. The top and bottom
        // links center it vertically on the text field.
        scope.end.linkTo(copy.start)
        scope.top.linkTo(textField.top)
        scope.bottom.linkTo(textField.bottom)
    }
}
