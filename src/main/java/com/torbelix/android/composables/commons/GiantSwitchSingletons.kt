package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("unused", "JoinDeclarationAndAssignment", "UNCHECKED_CAST")
object GiantSwitchSingletons {

    // Preview.
    internal val lambda1: Function2<Composer, Int, Unit>

    // Generate preview surface.
    internal val lambda2: Function2<Composer, Int, Unit>

    init {
        // Keys match the traceEventStart keys in GiantSwitchLambda1 and GiantSwitchLambda2.
        lambda1 = composableLambdaInstance(2133140959, false, GiantSwitchLambda1) as Function2<Composer, Int, Unit>
        lambda2 = composableLambdaInstance(-1367424101, false, GiantSwitchLambda2) as Function2<Composer, Int, Unit>
    }

}
