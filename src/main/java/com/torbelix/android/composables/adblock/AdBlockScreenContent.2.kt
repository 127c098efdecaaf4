package com.torbelix.android.composables.adblock

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.fragments.main.AdBlockViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the sheet content with overscroll disabled, passing every captured value through unchanged.
 * dirty is forwarded as given, not recomputed here.
 */
internal class AdBlockScreenContent(
    private val viewModel: AdBlockViewModel,
    private val isAdblockOn: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val onLearnMore: () -> Unit,
    private val adBlockProfileSelected: AdBlockProfile?,
    private val coroutineScope: CoroutineScope,
    private val modalSheetState: ModalBottomSheetState,
    private val onWhitelistWidget: () -> Unit,
    private val dirty: Int
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the whole group only when the masked change bits equal 2 and the composer allows
        // skipping; any other value recomposes the content.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Each start must be matched by the end below, so both are guarded by the same
                // tracing check.
                traceEventStart(
                    -1325154377,
                    changed,
                    -1,
                    "com.torbelix.android.composables.adblock.AdBlockScreen.<anonymous>.<anonymous> (AdBlockScreen.kt:127)"
                )
            }

            // Disables the overscroll effect for the screen content.
            CompositionLocalProvider(
                *arrayOf<ProvidedValue<*>>(
                    LocalOverscrollConfiguration.provides(null)
                )
            ) {
                // Argument order must match AdBlockScreenSheetContent's parameters.
                AdBlockScreenSheetContent(
                    viewModel,
                    isAdblockOn,
                    interactionSource,
                    onLearnMore,
                    adBlockProfileSelected,
                    coroutineScope,
                    modalSheetState,
                    onWhitelistWidget,
                    dirty
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
