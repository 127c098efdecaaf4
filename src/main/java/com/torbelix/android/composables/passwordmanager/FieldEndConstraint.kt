package com.torbelix.android.composables.passwordmanager

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint modifier responsible for placing the text field below its label, from the parent's start
 * up to the visibility toggle (password fields) or the copy button, filling the space between.
 *
 * @property label Reference to the label element associated with the text field.
 * @property isPasswordField Indicates whether the field is a password field.
 * @property toggleVisibility Reference to the visibility control button.
 * @property copy Reference to the copy button.
 */
internal class FieldEndConstraint(
    private val label: ConstrainedLayoutReference,
    private val isPasswordField: Boolean,
    private val toggleVisibility: ConstrainedLayoutReference,
    private val copy: ConstrainedLayoutReference
) : Function1<@ParameterName("\$this\$constrainAs") ConstrainScope, Unit> {
    override operator fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(label.bottom)
        // For password fields the toggle sits between the field and the copy icon, so the field
        // must end at the toggle instead.
        val endReference = if (isPasswordField) toggleVisibility else copy
        scope.end.linkTo(endReference.start)
        // fillToConstraints stretches the width over exactly the space between parent start and
        // the end anchor, rather than wrapping content.
        scope.width = Dimension.fillToConstraints
    }
}
