package com.torbelix.android.composables.adblock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsAdBlockScreen {
    /**
     * Key 454413483 matches the trace key in AdBlockAllowAdsHeader; one instance serves every use.
     */
    @Suppress("UNCHECKED_CAST")
    internal val allowAdsHeader: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            454413483,
            false,
            AdBlockAllowAdsHeader
        ) as Function3<LazyItemScope, Composer, Int, Unit>
}
