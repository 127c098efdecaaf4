/*
 * Renders the browser VPN settings screen in Compose and picks a landscape or portrait layout from
 * the current configuration. BrowserVpnScreen reads the view model's flows and the pro flag as
 * Compose state, looks up the active location's short country code, and passes everything as plain
 * values to one of two layout composables. Both layouts place an app bar, an ad-block zone line, a
 * settings header with the switch and location widget, and up to two device-wide cards inside a
 * ConstraintLayout. A barrier over the two card slots lets the text and switch sit beside the
 * cards in landscape and above them in portrait. A switch change goes back up through the onSwitch
 * lambda to viewModel.setVpnState.
 */
package com.torbelix.android.composables.browservpn

import android.content.Context
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.AppBar
import com.torbelix.android.composables.commons.SettingsHeader
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.fragments.main.BrowserVpnViewModel
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.WhiteRippleTheme
import com.torbelix.android.ui.theme.adBlockType
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.retrieveVpnFeatureManager
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry composable that gathers state once and hands it to a layout; the two layouts take the same
 * arguments in the same order, so a new parameter must be added to both calls.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
fun BrowserVpnScreen(
    view: View,
    viewModel: BrowserVpnViewModel = viewModel(),
    zoneModel: ZoneModel?,
    isProStateFlow: StateFlow<Boolean>,
    onDwCard: () -> Unit,
    onDwProCard: () -> Unit,
    showLocationsList: () -> Unit,
) {
    // Used here to resolve the active location and passed down so the layouts can format resource
    // strings.
    val context = LocalContext.current
    // Each flow is read through a delegated property, so a new emission recomposes this function
    // and re-runs the orientation branch with the new values.
    val isPro by isProStateFlow.collectAsStateLifecycleAware()
    val isBrowserVpnOn by viewModel.isBrowserVpnOnStateFlow.collectAsStateLifecycleAware()
    val browserVpnLocation by viewModel.browserVpnLocationStateFlow
        .collectAsStateLifecycleAware()
    val isDwVpnOn by viewModel.isDwVpnOnStateFlow.collectAsStateLifecycleAware()
    val isFastestNode by viewModel.isFastestNodeStateFlow.collectAsStateLifecycleAware()
    // When true, neither device-wide card is visible and the switch header takes over the freed
    // space in both layouts.
    val isSlVpn by viewModel.isSlVpnOnStateFlow.collectAsStateLifecycleAware()

    // This call is not wrapped in remember, so it runs again on every recomposition of this
    // function.
    val activeLocation = viewModel.getActiveLocation(context)
    // Null when there is no active location; only the pro card receives this value.
    val countryCodePro = activeLocation?.countryShort
    // LocalConfiguration changes on rotation, so this check is evaluated again and the screen
    // swaps layouts without any state of its own.
    if (checkLandscapeOrientation(LocalConfiguration.current)) {
        BrowserVpnScreenLandscape(
            view,
            zoneModel,
            context,
            isBrowserVpnOn,
            browserVpnLocation,
            isDwVpnOn,
            isFastestNode,
            isPro,
            isSlVpn,
            countryCodePro,
            onDwCard,
            onDwProCard,
            showLocationsList,
        ) {
            // Forwards the switch's new checked value unchanged to the view model; the portrait
            // branch below does the same.
            viewModel.setVpnState(it)
        }
    } else {
        BrowserVpnScreenPortrait(
            view,
            zoneModel,
            context,
            isBrowserVpnOn,
            browserVpnLocation,
            isDwVpnOn,
            isFastestNode,
            isPro,
            isSlVpn,
            countryCodePro,
            onDwCard,
            onDwProCard,
            showLocationsList,
        ) {
            viewModel.setVpnState(it)
        }
    }
}

/**
 * Two-column layout: the title, zone text and switch fill the start side, and whichever
 * device-wide card is visible fills the end side.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
fun BrowserVpnScreenLandscape(
    view: View,
    zoneModel: ZoneModel?,
    context: Context,
    isBrowserVpnOn: Boolean?,
    browserVpnLocation: Location?,
    isDwVpnOn: Boolean?,
    isFastestNode: Boolean?,
    isPro: Boolean,
    slVpn: Boolean,
    countryCodePro: String?,
    onDwCard: () -> Unit,
    onDwProCard: () -> Unit,
    showLocationsList: () -> Unit,
    onSwitch: (Boolean) -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .background(ASBTheme.colors.background)
    ) {
        // Five references, one for each constrained child; both card slots get a reference even
        // when neither card is composed.
        val (title, adBlock, vpnSwitch, freeBanner, proBanner) = createRefs()
        // Start barrier at the leftmost start edge of the two card slots; the zone text and the
        // switch header end here so they do not overlap a card.
        val anchor = createStartBarrier(freeBanner, proBanner)
        AppBar(
            Modifier
                .fillMaxWidth()
                .constrainAs(title) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            stringResource(R.string.browser_vpn_title),
            true,
            view,
            dimensionResource(R.dimen.ws_appbar_elevation),
            ASBTheme.colors.surface,
            ASBTheme.colors.onSurface,
        )

        // zoneModel is dereferenced with !!, so callers must supply a non-null model or this line
        // throws; presetName is a string resource id resolved through context.
        Text(text = stringResource(
            R.string.adblock_zone,
            context.getString(zoneModel!!.preset.presetName)),
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.gs_menu_item_padding),
                    top = dimensionResource(id = R.dimen.gs_menu_item_padding),
                    end = dimensionResource(id = R.dimen.gs_menu_item_padding)
                )
                .constrainAs(adBlock) {
                    top.linkTo(title.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(anchor)
                },
            color = ASBTheme.colors.onBackground,
            style = adBlockType.body2.copy(textAlign = TextAlign.Center)
        )
        SettingsHeader(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.gs_menu_item_padding)
                )
                .constrainAs(vpnSwitch) {
                    // With slVpn set, both cards are hidden, so the header stretches to the parent
                    // end instead of stopping at the barrier.
                    if (slVpn) {
                        end.linkTo(parent.end)
                    } else {
                        end.linkTo(anchor)
                    }
                    top.linkTo(adBlock.bottom)
                    start.linkTo(parent.start)
                },
            switchIsChecked = isBrowserVpnOn == true,
            descriptionOn = stringResource(id = R.string.browser_vpn_location_on),
            descriptionOff = stringResource(id = R.string.browser_vpn_location_off),
            locationName = context.getString(
                R.string.vpn_location_template_city_country,
                browserVpnLocation?.city,
                browserVpnLocation?.countryShort
            ),
            countryCode = browserVpnLocation?.countryShort,
            checkedSwitchAccDescription = stringResource(id = R.string.acc_bvpn_switch),
            uncheckedSwitchAccDescription = stringResource(id = R.string.acc_bvpn_switch),
            locationWidgetAlpha = if (isBrowserVpnOn == true) 1f else 0.3f,
            isFastestNode = isFastestNode == true,
            rippleTheme = WhiteRippleTheme,
            showVpnLocationsWidget = true,
            onSwitchCheckedChange = onSwitch,
            showLocationsList = showLocationsList
        )
        // In landscape, neither card is composed unless the device-wide VPN manager reports itself
        // available.
        if (AppVM.app.retrieveVpnFeatureManager().deviceWideVpnManager.available) {
            // The free card also needs UpgradeManager.available; the pro card below is not gated
            // by it.
            if (UpgradeManager.available) {
                AnimatedVisibility(
                    visible = !isPro && !slVpn,
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(
                            start = dimensionResource(R.dimen.gs_menu_side),
                            top = dimensionResource(R.dimen.gs_menu_item_padding),
                            end = dimensionResource(R.dimen.gs_menu_side),
                            bottom = dimensionResource(R.dimen.gs_menu_side)
                        )
                        .constrainAs(freeBanner) {
                            // Both card slots use identical constraints, so they occupy the same
                            // area and only the visible one takes space there.
                            start.linkTo(anchor)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                        }
                ) {
                    // The free card gets the country of the browser VPN location, not the active
                    // location used for the pro card.
                    CardDeviceWide(countryCode = browserVpnLocation?.countryShort, isDwVpnOn = isDwVpnOn == true, isPro = isPro, onDwCard = onDwCard)
                }
            }
            AnimatedVisibility(
                visible = isPro && !slVpn,
                modifier = Modifier
                    .constrainAs(proBanner) {
                        start.linkTo(anchor)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
            ) {
                // The pro card gets the active location's country code computed in
                // BrowserVpnScreen.
                CardDeviceWidePro(countryCodePro = countryCodePro, isDwVpnOn = isDwVpnOn == true, isPro = isPro, onDwProCard = onDwProCard)
            }
        }
    }
}

/**
 * Single-column layout: the title, zone text and switch are stacked, and the visible card sits
 * below them at the bottom of the screen.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
fun BrowserVpnScreenPortrait(
    view: View,
    zoneModel: ZoneModel?,
    context: Context,
    isBrowserVpnOn: Boolean?,
    browserVpnLocation: Location?,
    isDwVpnOn: Boolean?,
    isFastestNode: Boolean?,
    isPro: Boolean,
    slVpn: Boolean,
    countryCodePro: String?,
    onDwCard: () -> Unit,
    onDwProCard: () -> Unit,
    showLocationsList: () -> Unit,
    onSwitch: (Boolean) -> Unit,
) {
    // fillMaxSize makes parent.bottom the bottom of the screen, which the switch and both cards
    // link to.
    ConstraintLayout(
        modifier = Modifier
            .background(ASBTheme.colors.background)
            .fillMaxSize()
    ) {
        val (title, adBlock, vpnSwitch, freeBanner, proBanner) = createRefs()
        // Top barrier at the highest top edge of the two card slots; the switch header's bottom
        // links here so it stays above the cards.
        val anchor = createTopBarrier(freeBanner, proBanner)
        AppBar(
            Modifier
                .fillMaxWidth()
                .constrainAs(title) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            stringResource(R.string.browser_vpn_title),
            true,
            view,
            dimensionResource(R.dimen.ws_appbar_elevation),
            ASBTheme.colors.surface,
            ASBTheme.colors.onSurface,
        )

        Text(text = stringResource(
            R.string.adblock_zone,
            context.getString(zoneModel!!.preset.presetName)),
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.gs_menu_item_padding),
                    top = dimensionResource(id = R.dimen.gs_menu_item_padding),
                    end = dimensionResource(id = R.dimen.gs_menu_item_padding)
                )
                .constrainAs(adBlock) {
                    top.linkTo(title.bottom)
                    start.linkTo(parent.start)
                    // In portrait, the zone text spans the full width because no card sits beside
                    // it.
                    end.linkTo(parent.end)
                },
            color = ASBTheme.colors.onBackground,
            style = adBlockType.body2.copy(textAlign = TextAlign.Center)
        )
        SettingsHeader(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.gs_menu_item_padding)
                )
                .constrainAs(vpnSwitch) {
                    top.linkTo(adBlock.bottom)
                    // Top and bottom are both linked, so ConstraintLayout centres the header
                    // between them; with slVpn the lower link is the parent bottom, otherwise the
                    // card barrier.
                    if (slVpn) {
                        bottom.linkTo(parent.bottom)
                    } else {
                        bottom.linkTo(anchor)
                    }
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            switchIsChecked = isBrowserVpnOn == true,
            descriptionOn = stringResource(id = R.string.browser_vpn_location_on),
            descriptionOff = stringResource(id = R.string.browser_vpn_location_off),
            locationName = context.getString(
                R.string.vpn_location_template_city_country,
                browserVpnLocation?.city,
                browserVpnLocation?.countryShort
            ),
            countryCode = browserVpnLocation?.countryShort,
            checkedSwitchAccDescription = stringResource(id = R.string.acc_bvpn_switch),
            uncheckedSwitchAccDescription = stringResource(id = R.string.acc_bvpn_switch),
            locationWidgetAlpha = if (isBrowserVpnOn == true) 1f else 0.3f,
            isFastestNode = isFastestNode == true,
            rippleTheme = WhiteRippleTheme,
            showVpnLocationsWidget = true,
            onSwitchCheckedChange = onSwitch,
            showLocationsList = showLocationsList
        )
        // Unlike landscape, the portrait cards are not gated by the device-wide or upgrade
        // availability checks, only by isPro and slVpn.
        AnimatedVisibility(
            visible = !isPro && !slVpn,
            modifier = Modifier
                .wrapContentHeight()
                .padding(
                    start = dimensionResource(R.dimen.gs_menu_side),
                    top = dimensionResource(R.dimen.gs_menu_item_padding),
                    end = dimensionResource(R.dimen.gs_menu_side),
                    bottom = dimensionResource(R.dimen.gs_menu_side)
                )
                .constrainAs(freeBanner) {
                    // Each card links its top to the barrier and its bottom to the parent, so the
                    // visible card is placed against the bottom of the screen.
                    top.linkTo(anchor)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            // isDwVpnOn == true again maps a null state to off.
            CardDeviceWide(countryCode = browserVpnLocation?.countryShort, isDwVpnOn = isDwVpnOn == true, isPro = isPro, onDwCard = onDwCard)
        }
        // The pro card has no padding of its own here, unlike the free card above.
        AnimatedVisibility(
            visible = isPro && !slVpn,
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(proBanner) {
                    top.linkTo(anchor)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            // Receives the active location's country code and the pro callback, matching the
            // landscape pro card.
            CardDeviceWidePro(countryCodePro = countryCodePro, isDwVpnOn = isDwVpnOn == true, isPro = isPro, onDwProCard = onDwProCard)
        }
    }
}
