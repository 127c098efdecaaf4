/*
 * Shows a full-screen list of VPN locations from the view model, with an upgrade card laid over
 * the bottom for non-pro users. The selected id, the fastest id and the sorted list are each
 * collected as Compose state, so any change in one of them recomposes the rows. Each row's title,
 * description and icon come from comparing the row's id with those two ids and from `isPro`. A tap
 * hands the index and location to `onLocation`, and for pro users it then scrolls the list back to
 * the top.
 */
package com.torbelix.android.composables.locationselector

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.SelectorWidget
import com.torbelix.android.composables.commons.cardupsell.CardUpsell
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.fragments.main.LocationSelectorViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.vpn.Location
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun LocationsSelectorScreen(
    model: LocationSelectorViewModel = viewModel(),
    view: View,
    isPro: Boolean,
    appBarTitle: String,
    onLocation: (Int, Location) -> Unit,
    onBuyBtnClick: (() -> Unit) = {},
    onLoginBtnClick: (() -> Unit) = {}
) {
    // The landscape flag is read only when sizing the upsell card's width.
    val landscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)

    val selectedId: Long by model.loadSelectedId()
        .collectAsStateLifecycleAware()
    val fastestId: Long? by model.loadFastestId()
        .collectAsStateLifecycleAware()
    // A null list renders no rows, and null entries inside the list are skipped one by one further
    // down.
    val locations: List<Location?>? by model.sortedLocationsList
        .collectAsStateLifecycleAware()

    val modifier = Modifier
        .background(ASBTheme.colors.background)
        .fillMaxSize()

    ConstraintLayout(modifier = modifier) {
        // Both children are linked to the parent's bottom, and the card is placed after the list,
        // so the card covers the lower part of the list rather than shrinking it.
        val (locationsList, upsellCard) = createRefs()
        // Passing a null overscroll configuration turns off the overscroll effect for the app bar
        // screen and the list inside it.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            CollapsingAppBarScreen(
                modifier = Modifier.constrainAs(locationsList) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                view = view,
                appBarText = appBarTitle
            ) {
                // The list state and coroutine scope are remembered here so the row click handler
                // can animate scrolling after the click returns.
                val state = rememberLazyListState()
                val scope = rememberCoroutineScope()
                LazyColumn(
                    state = state
                ) {
                    locations?.let { safeLocations ->
                        itemsIndexed(safeLocations) { index, location ->
                            location?.let {
                                val widgetModifier = Modifier.fillMaxWidth()
                                val iconResLocation = location.countryShort
                                val title = stringResource(
                                    id = R.string.location_spinner_item,
                                    location.city.toString(),
                                    location.country.toString()
                                )
                                // The selected row wraps the same city and country text in
                                // `acc_selected`. Both branches append `acc_fastest_location` when
                                // this row is the fastest, so a selected fastest row reads as
                                // `acc_selected(title)` followed by the fastest text.
                                val description = if (location.id == selectedId) {
                                    stringResource(
                                        id = R.string.acc_selected,
                                        stringResource(
                                            id = R.string.location_spinner_item,
                                            location.city.toString(),
                                            location.country.toString()
                                        )
                                    ) + (
                                        if (fastestId == location.id) stringResource(id = R.string.acc_fastest_location)
                                        else ""
                                        )
                                } else {
                                    stringResource(
                                        id = R.string.location_spinner_item,
                                        location.city.toString(),
                                        location.country.toString()
                                    ) + (
                                        if (fastestId == location.id) stringResource(id = R.string.acc_fastest_location)
                                        else ""
                                        )
                                }
                                val recommended = fastestId == location.id
                                // The row is always checked when it is selected. Otherwise it is
                                // checked only for a free user's fastest row, so a pro user's
                                // fastest but unselected row gives false.
                                val iconCheck =
                                    if (selectedId != location.id) (!isPro && fastestId == location.id)
                                    else true
                                val contentColor = ASBTheme.colors.onBackground
                                val rippleTheme = GreenRippleTheme
                                // Free users see a lock on every location but the fastest one
                                val iconRes = if (!isPro && fastestId != location.id) {
                                    R.drawable.ic_lock_outline_small
                                } else if (isPro) {
                                    if (fastestId == location.id && location.id != selectedId) {
                                        R.drawable.ic_fastest_small
                                    } else if (location.id == selectedId) {
                                        R.drawable.ic_check_list
                                    } else null
                                } else R.drawable.ic_fastest_small

                                // The arguments are positional, so their order must match
                                // `SelectorWidget`'s parameter order exactly.
                                SelectorWidget(
                                    widgetModifier,
                                    index,
                                    iconResLocation,
                                    title,
                                    description,
                                    recommended,
                                    iconCheck,
                                    true,
                                    contentColor,
                                    rippleTheme,
                                    iconRes
                                ) {
                                    // The caller is notified first. The scroll to item 0 is
                                    // launched only for pro users, in the scope remembered above,
                                    // so the animation is not tied to the click callback.
                                    onLocation(index, location)
                                    if (isPro) scope.launch {
                                        state.animateScrollToItem(0)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The card is composed only when `UpgradeManager.available` is true. Within that, its
        // visibility follows `!isPro`, so a change in pro status animates the card in or out
        // instead of removing it at once.
        if (UpgradeManager.available) {
            AnimatedVisibility(
                modifier = Modifier.constrainAs(upsellCard) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    // In landscape the card takes 45% of the parent's width and stays centred by
                    // its start and end links. In portrait it stretches between those links to the
                    // full width.
                    width = if (landscapeOrientation) {
                        Dimension.percent(.45f)
                    } else Dimension.fillToConstraints
                },
                visible = !isPro
            ) {
                // The buy and login handlers are passed straight through. They default to empty
                // lambdas, so the buttons do nothing unless the caller supplies handlers.
                CardUpsell(
                    title = stringResource(id = R.string.upgrade_header_title),
                    subtitle = stringResource(id = R.string.upgrade_header_subtitle),
                    buyBtnText = stringResource(id = R.string.upgrade_now),
                    loginBtnText = stringResource(id = R.string.pro_link_login),
                    onBuyBtnClick = onBuyBtnClick,
                    onLoginBtnClick = onLoginBtnClick
                )
            }
        }
    }
}
