/*
 * Renders the tab switcher's grid of tab cards for the focused zone, and cross-fades to new
 * content when the zone id changes. TabZonePager picks an empty-state indicator by zone id and
 * hands everything else to TabZonePagerContent. That function switches on the TabListState: it
 * fades in the indicator when the list is empty, draws nothing while loading, and lays out
 * swipe-to-dismiss cards when ready. The measured card height is state shared with a launched
 * effect, which scrolls the grid toward the active tab once the height is known. Swiping a card
 * away and the card's own close action both end in onTabClosed.
 */
package com.torbelix.android.composables.tabswitcher

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource

import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.repo.main.TabListState
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

import kotlinx.coroutines.launch

/**
 * Tab Zone pager.
 * Contains the tabzone pager and tab cards
 * */
@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun TabZonePager(
    paddingValues: PaddingValues,
    activePosition: Int?,
    tabsState: TabListState,
    focusedZoneId: Long,
    zone: ZoneModel?,
    onTabClick: (Tab) -> Unit,
    onTabClosed: (Tab) -> Unit,
    antiTrackAvailable: Boolean
) {
    // Content is keyed on the zone id: the new zone's grid fades in over 500 ms while the old one
    // is dropped with a 0 ms fade-out, so the two are not blended.
    AnimatedContent(targetState = focusedZoneId,
        modifier = Modifier
            .fillMaxWidth(),
        transitionSpec = {
            fadeIn(animationSpec = tween(500)) with fadeOut(
                animationSpec = tween(
                    0
                )
            )
        }, contentAlignment = Alignment.TopCenter) { zoneId: Long ->
        when (zoneId) {
            // Zone 1 passes an empty lambda, so an empty list shows nothing at all.
            1L -> {
                TabZonePagerContent(
                    tabsState = tabsState,
                    onTabClosed = onTabClosed,
                    onTabClick = onTabClick,
                    activePosition = activePosition,
                    emptyIndicator = {},
                )
            }
            // Zone 2 shows the private empty indicator, built from the zone model and the
            // anti-tracking flag; any zone id other than 1 or 2 renders no content.
            2L -> {
                TabZonePagerContent(
                    tabsState = tabsState,
                    onTabClosed = onTabClosed,
                    onTabClick = onTabClick,
                    activePosition = activePosition,
                    emptyIndicator = {
                        TabZonePrivateEmptyIndicator(zone, antiTrackAvailable)
                    },
                )
            }
        }
    }
}

/**
 * Holds the grid's scroll state and the measured card height, and turns a TabListState into an
 * empty view, nothing, or the card grid.
 */
@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun TabZonePagerContent(
    tabsState: TabListState,
    onTabClosed: (Tab) -> Unit,
    onTabClick: (Tab) -> Unit,
    activePosition: Int?,
    emptyIndicator: @Composable () -> Unit,
) {

    val coroutineScope = rememberCoroutineScope()
    val state = rememberLazyGridState()

    // Height in pixels of one card, kept at 0 until a card is laid out and writes it.
    var tabItemHeight by remember { mutableStateOf(0f) }
    // The key is a single boolean, so the effect restarts only when the condition flips, for
    // example from false to true after the first card is measured. With activePosition 5 and a
    // card height of 300, integer division gives 5 / 2 = 2 rows, so the grid scrolls by 600 px.
    LaunchedEffect(activePosition != null && tabItemHeight != 0f && tabsState is TabListState.Ready) {
        // The scroll runs in the composable's remembered scope rather than the effect's own, so it
        // is not cancelled when the effect's key changes.
        coroutineScope.launch {
            activePosition?.let {
                // The scroll is relative to the current offset, not an absolute position.
                state.animateScrollBy(
                    (tabItemHeight * (activePosition / 2)), tween(650)
                )
            }
        }
    }

    // Providing null turns off the overscroll effect for everything inside, including the grid.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        when (tabsState) {
            is TabListState.Empty -> {
                // Starting invisible and then targeting visible makes AnimatedVisibility play the
                // 200 ms fade-in on first appearance instead of showing the content at once.
                val state = remember { MutableTransitionState(false) }
                state.targetState = true
                AnimatedVisibility(
                    visibleState = state,
                    enter = fadeIn(
                        animationSpec = tween(200)
                    ),
                    exit = fadeOut(
                        animationSpec = tween(200)
                    ),
                ) {
                    emptyIndicator()
                }
            }
            is TabListState.Loading -> {}
            is TabListState.Ready -> {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(
                        if (checkLandscapeOrientation(LocalConfiguration.current)) {
                            3
                        } else {
                            2
                        }
                    ),
                    modifier = Modifier
                        .background(ASBTheme.colors.background)
                        .padding(bottom = dimensionResource(id = R.dimen.bottombar_height))
                        .fillMaxSize(),
                    state = state,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    userScrollEnabled = true
                ) {
                    val tabs = tabsState.tabs
                    // Keying by tab id keeps each card's remembered dismiss and fade state with
                    // its tab when the list changes, and lets animateItemPlacement animate moves.
                    // Ids must be unique within the list.
                    items(tabs, key = { tab: Tab ->
                        tab.id
                    }) { tab: Tab ->
                        val dismissState = rememberDismissState(confirmStateChange = {
                            when (it) {
                                // A swipe in either direction past the threshold closes the tab
                                // and accepts the new value. Any other value is refused, so the
                                // card returns to its place.
                                DismissValue.DismissedToEnd, DismissValue.DismissedToStart -> {
                                    onTabClosed(tab)
                                    true
                                }
                                else -> false
                            }
                        })
                        SwipeToDismiss(state = dismissState,
                            modifier = Modifier
                                .animateItemPlacement()
                                .onGloballyPositioned {
                                    // Every card writes to the same variable, so the most recently
                                    // measured card sets the height used for scrolling.
                                    tabItemHeight = it.size.height.toFloat()
                                }
                                .padding(dimensionResource(id = R.dimen.tab_card_padding)),
                            directions = setOf(
                                DismissDirection.StartToEnd, DismissDirection.EndToStart
                            ),
                            dismissThresholds = { direction ->
                                FractionalThreshold(0.5f)
                            },
                            background = {}) {
                            // The card dims to 0.7 alpha as soon as the swipe's target becomes a
                            // dismissed value, and returns to full opacity if the swipe falls back
                            // to Default.
                            val alpha by animateFloatAsState(
                                targetValue = if (dismissState.targetValue == DismissValue.Default) 1f else 0.7f,
                                animationSpec = tween(200),
                            )
                            // Same false-then-true pattern as the empty state, so each card fades
                            // in over 200 ms the first time it is composed.
                            val state = remember { MutableTransitionState(false) }
                            state.targetState = true
                            AnimatedVisibility(
                                visibleState = state, enter = fadeIn(
                                    animationSpec = tween(200)
                                ), exit = fadeOut(
                                    animationSpec = tween(
                                        0
                                    )
                                )
                            ) {
                                // The card is active only when activePosition is a valid index and
                                // the tab at that index has this tab's id. A value of -1 or an
                                // out-of-range index yields no match. The trailing lambda is the
                                // card's close action.
                                TabItem(
                                    modifier = Modifier.alpha(alpha),
                                    tab = tab,
                                    active = activePosition != null && (activePosition != -1) && tabsState.tabs.getOrNull(
                                        activePosition
                                    )?.id == tab.id,
                                    onTabClick = {
                                        onTabClick(tab)
                                    }) { onTabClosed(tab) }
                            }
                        }
                    }
                }
            }
        }
    }
}
