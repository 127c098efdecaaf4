package com.torbelix.android.composables.adblock

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.fragments.main.AdBlockViewModel
import com.torbelix.android.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AdBlockScreenContent(
    viewModel: AdBlockViewModel,
    isAdblockOn: Boolean,
    interactionSource: MutableInteractionSource,
    onLearnMore: () -> Unit,
    adBlockProfileSelected: AdBlockProfile,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState,
    onWhitelistWidget: () -> Unit,
) {
    LazyColumn(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.gs_padding_content))) {
        item {
            adBlockHeader(viewModel = viewModel, isAdblockOn = isAdblockOn)
        }
        item {
            adBlockLearnMore(interactionSource = interactionSource, onLearnMore = onLearnMore)
        }
        // OFF never gets its own row; while OFF is selected, the BALANCED row shows as active
        // instead. Rows follow uiIndex rather than declaration order, but the view model receives
        // the ordinal. Each row is keyed by its profile, so it keeps its state across
        // recompositions.
        items(items = AdBlockProfile.values().filter { it != AdBlockProfile.OFF }
            .sortedBy { it.uiIndex }, key = {
            adBlockKey(adBlocProfile = it)
        }) { item ->
            BlockOption(adBlockProfile = item,
                isActive = adBlockProfileSelected == item || ((item == AdBlockProfile.BALANCED) && adBlockProfileSelected == AdBlockProfile.OFF),
                isAdblockOn = isAdblockOn,
                onClick = {
                    if (item == AdBlockProfile.STRICT) {
                        // hide() suspends, so it runs in the caller's scope. Only a STRICT choice
                        // closes the sheet, and the profile change does not wait for the sheet to
                        // finish hiding.
                        coroutineScope.launch {
                            modalSheetState.hide()
                        }
                    }
                    viewModel.changeAdBlockProfile(item.ordinal)
                })
        }
        item {
            adBlockProfilesFooter()
        }
        item {
            // When ad blocking is off, the allow-list row is dimmed to 30% and ignores taps.
            ActionWidget(modifier = Modifier.alpha(if (isAdblockOn) 1f else 0.3f),
                containerTopMargin = dimensionResource(id = R.dimen.adblock_content_padding),
                containerBottomMargin = dimensionResource(id = R.dimen.adblock_content_padding),
                labelText = stringResource(id = R.string.adblock_allow_list),
                statusText = stringResource(id = R.string.adlock_allow_always),
                controlWidgetType = false,
                iconRight = R.drawable.ic_mode_settings_chevron_right,
                isEnabled = isAdblockOn,
                onClick = onWhitelistWidget)
        }
    }
}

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
