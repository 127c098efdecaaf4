/*
 * Caches the two composable lambdas for the empty private tab, the icon and the footer bullet,
 * both created once in the init block.
 */
package com.torbelix.android.composables.commons

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("unused", "JoinDeclarationAndAssignment", "UNCHECKED_CAST")
object EmptyPrivateTabSingletons {

    // Lambda 1 (Icon).
    internal val icon: Function2<Composer, Int, Unit>

    // Lambda 2 (animated footer bullet).
    internal val footerBullet: Function3<AnimatedVisibilityScope, Composer, Int, Unit>

    init {
        // Key 1928171277 matches the traceEventStart key in EmptyPrivateTabIcon.
        icon = composableLambdaInstance(1928171277, false, EmptyPrivateTabIcon) as Function2<Composer, Int, Unit>
        // footerBullet keeps the AnimatedVisibilityScope receiver, so callers must supply one.
        footerBullet = composableLambdaInstance(361711713, false, EmptyPrivateTabFooterBullet) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    }

}
