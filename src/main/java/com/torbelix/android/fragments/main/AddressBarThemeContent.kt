/*
 * Renders the address bar's browser menu dropdown inside the app theme, feeding it state read from
 * the fragment base and routing every menu action back to that base's handlers. The selected
 * preset, the tab's desktop user-agent flag and its bookmark flag are each collected as
 * lifecycle-aware state, so the menu recomposes whenever any of them changes.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.composables.home.BrowserMenuDropdown
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Browser menu dropdown of the address bar, wrapped in the app theme.
 */
internal class AddressBarThemeContent(
    private val base: BrowserFragmentBase0
    ) {
    @Composable
    operator fun invoke() {
      val selectedPresetFlowState: State<Int> = base.modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware()
      // Preset 2 forces the dark theme
      ASBTheme(isSystemInDarkTheme()||(selectedPresetFlowState.value)==2) {
        val desktopFlow: Flow<Boolean?> = base.browserStateVM.isDesktopUAStateFlow()
        // The initial value is the zone view model's stored desktop user-agent setting for this
        // tab, so the first composition shows that setting before the flow emits.
        val isDesktopUAStateState: State<Boolean?> = desktopFlow.collectAsStateLifecycleAware(
            base.zoneViewModel.getTabDesktopUserAgent(base.tabId))
        val isTabBookmarkedStateFlow: StateFlow<Boolean> =
            base.browserStateVM.isTabBookmarkedStateFlow()
        val isTabBookmarkedState: State<Boolean> = isTabBookmarkedStateFlow.collectAsStateLifecycleAware()
        // Arguments are positional, so their order must match the dropdown's parameter order. The
        // desktop flag falls back in steps: if the flow holds null, the stored tab setting is
        // used, and if that is also null, the flag becomes false.
        BrowserMenuDropdown(
            Modifier.clip(CircleShape).size(dimensionResource(id =
            com.torbelix.android.ui.R.dimen.homepage_outer_box)), true, base.zoneId == 2L,
            base.antiTrackManager.available, isTabBookmarkedState.value,
            isDesktopUAStateState.value ?:
            base.zoneViewModel.getTabDesktopUserAgent(base.tabId) ?: false,
            NewTabMenuRef(base), { base.onBookmarksMenu() }, {
            // Each lambda forwards a single menu click to the matching handler on the base.
            base.onAddShortcutMenu() }, { base.onHistoryMenu() },
            { base.onDownloadsMenu() }, { base.onSettingsMenu() }, {
            base.onBrowserTipsMenu() }, { base.onAntiTrackStatsClick() },
            { base.onAddToBookmark() },
            FindInPageMenuRef(base), DesktopSiteRef(base),
            { base.onPinToHomeScreenMenu() })
      }
    }
  }
