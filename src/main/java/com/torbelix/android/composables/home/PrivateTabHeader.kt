/*
 * Lays out a tab's home header as one horizontal row: an AddressBar on the left, an optional
 * AtButton, and a BrowserMenuDropdown at the right end. The composable keeps no state of its own.
 * Displayed values come in as parameters, and user actions go out through the callbacks passed
 * straight to the three children. The atAvailable flag decides whether the middle button is
 * composed, and it also decides which neighbour the address bar and menu link to, giving a
 * two-item or three-item chain.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.home

import android.view.KeyEvent
import android.widget.TextView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.composables.commons.AddressBar
import com.torbelix.android.composables.commons.AtButton
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

/**
 * Address bar text, suggestion text and focus arrive as parameters, and changes leave only through
 * onAddressBarValueChanged, onAddressBarFocusChanged and clearSuggestionAddressBarValue.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
@ExperimentalPagerApi
fun PrivateTabHeader(
    host: Any?,
    atAvailable: Boolean,
    zoneId: Long,
    seId: Long?,
    addressBarValue: String,
    suggestionAddressBarValue: String,
    focusAddressBar: Boolean,
    isSpeechRecognitionSupported: Boolean,
    onAddressBarScanQr: () -> Unit,
    onAddressBarMicrophone: () -> Unit,
    clearSuggestionAddressBarValue: () -> Unit,
    openSE: () -> Unit,
    onNewTabMenu: () -> Unit,
    onBookmarksMenu: () -> Unit,
    onHistoryMenu: () -> Unit,
    onDownloadsMenu: () -> Unit,
    onSettingsMenu: () -> Unit,
    onBrowserTipsMenu: () -> Unit,
    onAntiTrackSettingsClick: () -> Unit,
    onAntiTrackStatsClick: () -> Unit,
    onAddressBarValueChanged: (String) -> Unit,
    onAddressBarFocusChanged: (Boolean) -> Unit,
    onSearch: (TextView?, Int, KeyEvent?) -> Unit,
) {
    // Every ripple created inside the header, including the AtButton's rememberRipple indication,
    // reads GreenRippleTheme from this provider.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // Fills the width on the surface colour, and padding by addressbar_vmargin insets every
        // side, so the children's parent links sit inside that margin.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .background(ASBTheme.colors.surface)
                .padding(dimensionResource(R.dimen.addressbar_vmargin)),
        ) {
            // All three refs exist even when atAvailable is false, but every constraint that
            // mentions atBtn is guarded by that same flag.
            val (addressBar, atBtn, browserMenu) = createRefs()

            AddressBar(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.addressbar_editor_height_home))
                    .constrainAs(addressBar) {
                        start.linkTo(parent.start)
                        // Ends at the AtButton when it is shown, otherwise at the menu, so the bar
                        // never runs under either icon.
                        end.linkTo(if (atAvailable) atBtn.start else browserMenu.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The bar stretches to fill whatever width remains between the parent
                        // start and its end anchor, while the icons keep their fixed sizes; top
                        // and bottom links centre it vertically.
                        width = Dimension.fillToConstraints
                    },
                backgroundColor = ASBTheme.colors.onSurfaceLight,
                host = host,
                zoneId = zoneId,
                seId = seId,
                addressBarValue = addressBarValue,
                suggestionAddressBarValue = suggestionAddressBarValue,
                isSpeechRecognitionSupported = isSpeechRecognitionSupported,
                focusAddressBar = focusAddressBar,
                onSearch = onSearch,
                onScanQr = onAddressBarScanQr,
                onMicrophone = onAddressBarMicrophone,
                onAddressBarValueChanged = onAddressBarValueChanged,
                onAddressBarFocusChanged = onAddressBarFocusChanged,
                openSE = openSE,
                clearSuggestionAddressBarValue = clearSuggestionAddressBarValue,
            )

            // When atAvailable is false, no button is composed, and the menu's start links
            // directly to the address bar's end.
            if (atAvailable) {
                // Because clip comes before clickable in the chain, the unbounded ripple, whose
                // radius is homepage_outer_box, is drawn inside the circular bounds.
                AtButton(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(dimensionResource(R.dimen.homepage_outer_box))
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = rememberRipple(
                                bounded = false,
                                radius = dimensionResource(R.dimen.homepage_outer_box)
                            ),
                            enabled = true,
                            role = Role.Button,
                            onClick = onAntiTrackSettingsClick
                        )
                        .constrainAs(atBtn) {
                            // With both horizontal sides linked, ConstraintLayout places the
                            // button in the gap between the bar's end and the menu's start.
                            start.linkTo(addressBar.end)
                            end.linkTo(browserMenu.start)
                            // Matching the menu's top and bottom, rather than the parent's,
                            // centres this button on the menu icon's vertical midline.
                            top.linkTo(browserMenu.top)
                            bottom.linkTo(browserMenu.bottom)
                        }
                )
            }

            // The menu is composed in every case with forBrowser set to false, and private is true
            // only when zoneId equals 2. The atAvailable flag and onAntiTrackStatsClick are
            // forwarded unchanged.
            BrowserMenuDropdown(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(dimensionResource(R.dimen.icon_size_med))
                    .constrainAs(browserMenu) {
                        // This mirrors the address bar's end link, so both sides of each
                        // neighbouring pair refer to each other in either layout.
                        start.linkTo(if (atAvailable) atBtn.end else addressBar.end)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                forBrowser = false,
                private = zoneId == 2L,
                atAvailable = atAvailable,
                onNewTabMenu = onNewTabMenu,
                onBookmarksMenu = onBookmarksMenu,
                onHistoryMenu = onHistoryMenu,
                onDownloadsMenu = onDownloadsMenu,
                onSettingsMenu = onSettingsMenu,
                onBrowserTipsMenu = onBrowserTipsMenu,
                onAntiTrackStatsMenu = onAntiTrackStatsClick
            )
        }
    }
}
