package com.torbelix.android.composables.commons

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("unused", "JoinDeclarationAndAssignment", "UNCHECKED_CAST")
object EmptyPrivateTabSingletons {

    // Lambda 1 (Icon).
    internal val lambda1: Function2<Composer, Int, Unit>

    // Lambda 2 (animated footer bullet).
    internal val lambda2: Function3<AnimatedVisibilityScope, Composer, Int, Unit>

    init {
        lambda1 = composableLambdaInstance(1928171277, false, EmptyPrivateTabIcon) as Function2<Composer, Int, Unit>
        // lambda2 keeps the AnimatedVisibilityScope receiver, so callers must supply one.
        lambda2 = composableLambdaInstance(361711713, false, EmptyPrivateTabFooterBullet) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    }

}
