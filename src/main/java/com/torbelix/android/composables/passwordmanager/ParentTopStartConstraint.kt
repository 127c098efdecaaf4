package com.torbelix.android.composables.passwordmanager

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint modifier responsible for aligning the element to the start and top of its parent container.
 */
internal object ParentTopStartConstraint : Function1<@ParameterName("\$this\$constrainAs") ConstrainScope, Unit> {
    /**
     * A single shared object is enough because it holds no state and links only to the parent.
     */
    override operator fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
    }
}
