package com.torbelix.android.composables.passwordmanager

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraint modifier responsible for positioning an element at the end side of its parent container.
 *
 * @property textField Reference to the text field element used to constrain the top and bottom.
 */
internal class ParentEndConstraint(
    private val textField: ConstrainedLayoutReference
) : Function1<@ParameterName("\$this\$constrainAs") ConstrainScope, Unit> {
    /**
     * Linking top and bottom to the text field, not the label, centers the element vertically on
     * the field.
     */
    override operator fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(textField.top)
        scope.bottom.linkTo(textField.bottom)
    }
}
