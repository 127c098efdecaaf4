/*
 * Supplies the Compose content of the home fragment as a callable object. invoke reads the
 * selected preset from the fragment's mode-aware view model, puts a ViewModelStoreOwner scoped to
 * the hosting activity in place, picks light or dark colors, and renders HomeScreen. No home logic
 * lives here: every user action HomeScreen reports is routed to a method on the same fragment. The
 * fragment must therefore be attached and have a view while this runs.
 */
package com.torbelix.android.fragments.main

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.torbelix.android.composables.home.HomeScreen
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

internal class HomeFragmentCreateViewContent(private val fragment: HomeFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Read through a delegate, so each new preset emission recomposes invoke and the
        // dark-theme choice below is made again.
        val selectedPresetId by fragment.modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware()
        // This local is never provided anywhere, so reading current always yields its default, the
        // hosting activity. requireActivity throws IllegalStateException if the fragment is not
        // attached.
        val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { fragment.requireActivity() }

        // With the activity as the store owner, view models looked up inside HomeScreen come from
        // the activity's store, so they outlive this fragment and are shared with anything else
        // using that store.
        CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner.current) {
            // Preset 2 always forces the dark theme
            ASBTheme(useDarkColors = isSystemInDarkTheme() || selectedPresetId == 2) {
                // requireView throws if the fragment's view does not exist yet or was destroyed.
                // Each callback is a method reference bound to this fragment instance.
                HomeScreen(
                    fragment,
                    fragment.requireView(),
                    onEditorAction1 = fragment::onIncognitoMenuClicked,
                    onEditorAction2 = fragment::navigateToSettings,
                    onProtectionClicked = fragment::navigateToStatsSettings,
                    onEditorAction3 = fragment::onEditorAction,
                    onScanQr = fragment::onAddressBarScanQr,
                    onMicrophonePressed = fragment::onAddressBarMicrophone,
                    onClearFocus = fragment::clearAddressBarFocus,
                    onBottomBarTab = fragment::onBottomBarTabs,
                    onNavigateToEditSpeedDialUrl = fragment::navigateToCreateSpeedDialEditor,
                    onOpenSpeedDial = fragment::openSpeedDialSite,
                    onDeleteSpeedDial = fragment::measureAndRequestDeletingSite,
                    onInEditModeChange = fragment::onInEditModeChange,
                    onSpeedDialsDragged = fragment::onSpeedDialsDragged,
                    onSpeedDialDragStarted = fragment::onSpeedDialDragStarted,
                    onSpeedDialsDragStopped = fragment::onSpeedDialsDragStopped,
                    onNavigateToAddSpeedDialGroup = fragment::navigateToCreateSpeedDialCategory,
                    onSpeedDialGroupDeleted = fragment::onSpeedDialGroupDeleted,
                    onSpeedDialGroupNameChanged = fragment::onSpeedDialGroupNameChange,
                    onSpeedDialGroupShrunk = fragment::onSpeedDialGroupShrunk,
                    onSpeedDialGroupExpanded = fragment::onSpeedDialGroupExpanded,
                    onToggledExcludedWebView = fragment::onExcludedWebViewToggled,
                    onSuggestionsCreated = fragment::measureCallback,
                    onResetToDefaultsClicked = fragment::resetToDefaults,
                    onDismissAddressBarPopup = fragment::shouldDismissPopup,
                    onSetDefaultBrowser = fragment::onSetDefaultBrowser,
                    onOpenInBackgroundOnGroupMove = fragment::onOpenSpeedDialInBackground,
                    onRenameSpeedDial = fragment::onEditSpeedDial,
                    onShareSpeedDial = fragment::onShareSpeedDial,
                )
            }
        }
    }
}
