/*
 * Builds the ad-blocking settings screen as one scrolling list: a header, an options block, one
 * selectable row per blocking profile, a section header and an allow-list entry. All state comes
 * in from the caller. Profile rows report a choice to the view model, and the allow-list entry
 * calls onWhitelistWidget. While blocking is off, the profile rows and the allow-list entry are
 * disabled, and the entry is also dimmed.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.theme.ASBTheme
import androidx.compose.material.ExperimentalMaterialApi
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

@OptIn(ExperimentalMaterialApi::class)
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
            // The header content is an extension on AdBlockHeaderItem, so with() supplies the view
            // model and the on/off flag as its receiver.
            with(AdBlockHeaderItem(viewModel, isAdblockOn)) { AdBlockHeaderContent() }
        }
        item {
            with(AdBlockOptionsItem(interactionSource, onLearnMore)) { AdBlockOptionsContent() }
        }
        // OFF gets no row, and the other profiles appear in uiIndex order, keyed by
        // AdBlockProfileIndex. While the chosen profile is OFF, the BALANCED row shows as
        // selected, so a row is still marked. A click sends item.ordinal, so reordering the enum
        // constants changes the number the view model receives.
        items(items = AdBlockProfile.values().filter { it != AdBlockProfile.OFF }
            .sortedBy { it.uiIndex }, key = AdBlockProfileIndex) { item ->
            BlockOption(adBlockProfile = item,
                selected = adBlockProfileSelected == item || ((item == AdBlockProfile.BALANCED) && adBlockProfileSelected == AdBlockProfile.OFF),
                enabled = isAdblockOn,
                onBlockingOption = {
                    if (item == AdBlockProfile.STRICT) {
                        // Choosing STRICT starts hiding the bottom sheet in the given scope.
                        // hide() suspends inside launch, so the profile change below runs without
                        // waiting for the sheet to close.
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
            // Opacity drops to 0.3 and clicks are disabled while blocking is off, both driven by
            // the same isAdblockOn flag.
            ActionWidget(modifier = Modifier.alpha(if (isAdblockOn) 1f else 0.3f),
                paddingTop = dimensionResource(id = R.dimen.adblock_content_padding),
                paddingBottom = dimensionResource(id = R.dimen.adblock_content_padding),
                title = stringResource(id = R.string.adblock_allow_list),
                subtitle = stringResource(id = R.string.adlock_allow_always),
                rightIconResource = R.drawable.ic_mode_settings_chevron_right,
                enabled = isAdblockOn,
                onClick = onWhitelistWidget)
        }
    }
}

/** The footer under the profiles: the allow-list section's header (ComposableSingletons' lambda-1). */
@Composable
private fun adBlockProfilesFooter() = GlobalHeader(
    paddingTop = dimensionResource(R.dimen.adblock_content_padding),
    paddingStart = dimensionResource(R.dimen.adblock_content_side),
    paddingEnd = dimensionResource(R.dimen.adblock_content_side),
    text = R.string.adblock_allow_ads,
    color = ASBTheme.colors.accent
)
