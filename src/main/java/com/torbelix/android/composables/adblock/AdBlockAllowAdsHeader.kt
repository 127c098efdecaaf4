/*
 * Draws the allow-ads header as a lazy list item: a GlobalHeader in the theme's accent colour,
 * padded from adblock dimension resources, bracketed by trace start and end events while a trace
 * runs. ComposableSingletonsAdBlockScreen wraps it under key 454413483.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.dimensionResource

import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal object AdBlockAllowAdsHeader :
    @Composable (LazyItemScope) -> Unit {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        itemScope: LazyItemScope
    ) {
        val composer: Composer = currentComposer
        val changed = 0
        // changed is fixed at 0, so (0 and 81) is 0, never 16; the skip branch is never taken and
        // the header is always drawn.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Paired with traceEventEnd below in the same branch.
                traceEventStart(
                    454413483,
                    changed,
                    -1,
                    "com.torbelix.android.composables.adblock.ComposableSingletons\$AdBlockScreenKt.lambda-1.<anonymous> (AdBlockScreen.kt:195)"
                )
            }

            // Top padding and side padding use separate dimensions; start and end share one value.
            GlobalHeader(
                paddingTop = dimensionResource(R.dimen.adblock_content_padding),
                paddingStart = dimensionResource(R.dimen.adblock_content_side),
                paddingEnd = dimensionResource(R.dimen.adblock_content_side),
                text = R.string.adblock_allow_ads,
                color = ASBTheme.colors.accent
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
