/*
 * Constraint block that pins a widget to its parent's top, bottom and start, and leaves the end
 * edge unconstrained.
 */
package com.torbelix.android.composables.home

import androidx.constraintlayout.compose.ConstrainScope

internal object PrivacyStatisticsWidgetConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        return Unit
    }
}
