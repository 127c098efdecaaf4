/*
 * Adds one header item to a lazy list, holding a row of account, upgrade and menu controls, an
 * optional privacy-statistics pager and a doodle image, all hidden while the address bar has
 * focus. The preview calls the extension inside a LazyColumn with fixed flows and no-op callbacks.
 * Inside the item, the scan-toast flag is collected from its StateFlow and passed to the row. A
 * LaunchedEffect keyed on that flag calls hideScanToast five seconds after the flag becomes true.
 * Every clickable in the header picks up the green ripple theme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.home

import android.widget.ImageView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.utils.widget.ImageFilterView

import com.avast.android.core.account.AccountState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.feature.PrivacyStatisticsFeature
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.privacystatistics.StatData
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * tabHeader is a LazyListScope extension, so the preview has to host it in a LazyColumn; because
 * hideScanToast is a no-op here and the flow is a constant true, the toast flag never drops back
 * to false.
 */
@Composable
@Preview
@ExperimentalPagerApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
fun HomeHeaderPreview() {
    LazyColumn {
        tabHeader(
            isProFlow = MutableStateFlow(true),
            setDoodle = {},
            securityScanAvailable = true,
            showScanToastStateFLow = MutableStateFlow(true),
            scanInstanceAvailableStateFlow = MutableStateFlow(true),
            focusAddressBar = true,
            zoneId = 1L,
            atAvailable = true,
            accountSharedFlow = MutableSharedFlow(),
            accountBadge = AccountBadgeMediator(),
            storedAccountState = AccountState.SIGNED_IN,
            initialIsProValue = false,
            statDataList = listOf(),
            shouldShowStats = true,
            onAccountBtn = {},
            onUpgradeBtn = {},
            onRemoveStats = {},
            onConfigureStats = {},
            onNewTabMenu = {},
            onBookmarksMenu = {},
            onHistoryMenu = {},
            onDownloadsMenu = {},
            onSettingsMenu = {},
            onBrowserTipsMenu = {},
            onAntiTrackSettingsClick = {},
            onAntiTrackStatsClick = {},
            hideScanToast = {}
        )
    }
}

/**
 * Emits exactly one list item; all arguments except the toast flag go to TabHeaderRow unchanged,
 * and modifier is applied only to that row, not to the item or the column.
 */
@ExperimentalPagerApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
fun LazyListScope.tabHeader(
    modifier: Modifier = Modifier,
    securityScanAvailable: Boolean,
    showScanToastStateFLow: StateFlow<Boolean?>,
    scanInstanceAvailableStateFlow: StateFlow<Boolean?>,
    focusAddressBar: Boolean,
    zoneId: Long?,
    atAvailable: Boolean,
    accountSharedFlow: SharedFlow<AccountState?>,
    storedAccountState: AccountState?,
    accountBadge: AccountBadgeMediator,
    isProFlow: StateFlow<Boolean>,
    initialIsProValue: Boolean,
    statDataList: List<StatData>,
    shouldShowStats: Boolean,
    onAccountBtn: () -> Unit,
    onUpgradeBtn: () -> Unit,
    onRemoveStats: () -> Unit,
    onConfigureStats: () -> Unit,
    setDoodle: (ImageFilterView) -> Unit,
    onNewTabMenu: () -> Unit,
    onBookmarksMenu: () -> Unit,
    onHistoryMenu: () -> Unit,
    onDownloadsMenu: () -> Unit,
    onSettingsMenu: () -> Unit,
    onBrowserTipsMenu: () -> Unit,
    onAntiTrackSettingsClick: () -> Unit,
    onAntiTrackStatsClick: () -> Unit,
    hideScanToast: () -> Unit
) {
    // The item has no key or content type, so its identity in the list depends only on its
    // position.
    item {

        // Entry animates with fade plus vertical expansion, but exit uses a zero-length tween, so
        // focusing the address bar removes the header at once; the alpha modifier also drops to 0
        // in the same frame, so nothing stays visible while the exit transition finishes.
        AnimatedVisibility(
            modifier = Modifier
                .alpha(if (focusAddressBar) 0f else 1f),
            visible = !focusAddressBar,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut(
                animationSpec = tween(durationMillis = 0),
                targetAlpha = 0f
            )
        ) {
            // Collected inside the animated content, so collection runs only while the header is
            // shown; the value is nullable, and null is treated like false by the timer below.
            val showScanToast by showScanToastStateFLow.collectAsStateLifecycleAware()
            // The ripple override covers the row, the pager and the doodle, since all three are
            // composed inside this provider.
            CompositionLocalProvider(
                LocalRippleTheme provides GreenRippleTheme
            ) {

                // Children stack top to bottom as row, statistics pager, doodle, each centered
                // horizontally.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    TabHeaderRow(
                        modifier = modifier,
                        atAvailable = atAvailable,
                        zoneId = zoneId,
                        securityScanAvailable = securityScanAvailable,
                        showScanToast = showScanToast,
                        isProFlow = isProFlow,
                        initialIsProValue = initialIsProValue,
                        scanInstanceAvailableStateFlow = scanInstanceAvailableStateFlow,
                        accountSharedFlow = accountSharedFlow,
                        storedAccountState = storedAccountState,
                        accountBadge = accountBadge,
                        onAccountBtn = onAccountBtn,
                        onUpgradeBtn = onUpgradeBtn,
                        onNewTabMenu = onNewTabMenu,
                        onBookmarksMenu = onBookmarksMenu,
                        onHistoryMenu = onHistoryMenu,
                        onDownloadsMenu = onDownloadsMenu,
                        onSettingsMenu = onSettingsMenu,
                        onBrowserTipsMenu = onBrowserTipsMenu,
                        onAntiTrackSettingsClick = onAntiTrackSettingsClick,
                        onAntiTrackStatsClick = onAntiTrackStatsClick
                    )

                    // The feature flag is read during composition; when it is false, statDataList,
                    // shouldShowStats and both statistics callbacks go unused.
                    if (PrivacyStatisticsFeature.available) {
                        PrivacyStatisticsPager(
                            statDataList = statDataList,
                            shouldShowStats = shouldShowStats,
                            onRemoveStats = onRemoveStats,
                            onConfigureStats = onConfigureStats
                        )
                    }

                    //doodle
                    AndroidView(
                        factory = { context ->
                            ImageFilterView(context).apply {
                                // FIT_CENTER keeps the whole drawable visible inside the
                                // fixed-height box set by doodle_height, letterboxing it rather
                                // than cropping.
                                scaleType = ImageView.ScaleType.FIT_CENTER
                                this.setImageResource(com.torbelix.android.ui.R.drawable.homescreen_doodle)
                                // setDoodle gets the view once here when it is first created and
                                // again from update on later updates, so the caller may receive
                                // the same instance several times and should tolerate repeats.
                                setDoodle(this)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = com.torbelix.android.ui.R.dimen.doodle_height))
                            .padding(
                                start = dimensionResource(id = com.torbelix.android.ui.R.dimen.doodle_vertical_gap),
                                top = dimensionResource(id = com.torbelix.android.ui.R.dimen.doodle_top_gap),
                                end = dimensionResource(id = com.torbelix.android.ui.R.dimen.doodle_vertical_gap),
                                bottom = dimensionResource(id = com.torbelix.android.ui.R.dimen.doodle_bottom_gap)
                            ),
                        update = {
                            setDoodle(it)
                        },
                    )
                }
            }

            //hide toast after 5 sec
            LaunchedEffect(key1 = showScanToast) {
                // The effect restarts whenever showScanToast changes, so a flip from true to false
                // two seconds in cancels the pending delay and hideScanToast is not called; a
                // later flip back to true starts a fresh five-second wait.
                if (showScanToast == true) {
                    delay(5000)
                    // If the caller does not change the flow's value after this call, the key
                    // stays true and the effect does not run again, so the toast is hidden at most
                    // once per true value.
                    hideScanToast()
                }
            }
        }
    }
}
