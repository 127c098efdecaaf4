/*
 * Shows the tab switcher for one focused zone by reading the zone list, the focused zone id and
 * that zone's tabs, active position and model from the two view models as Compose state.
 * Everything else hangs off the focused id: when it changes, the screen recomposes and the three
 * per-zone loads run again with the new id. A Material Scaffold lays out the top bar, a centred
 * docked FAB and a pager with the tab list. Closing a tab goes through the switcher view model
 * along with this screen's scaffold state and coroutine scope, and the snackbar host below renders
 * whatever message it posts.
 */
package com.torbelix.android.composables.tabswitcher

import android.view.View
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.core.text.HtmlCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.fragments.main.ZoneSwitcherViewModel
import com.torbelix.android.repo.main.TabListState
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * Composable that lays out the zone switcher: the `TopBar`, the `pager` hosting the tab-list
 * (including states) and the `FAB`.
 */
@ExperimentalMaterialApi
@ExperimentalFoundationApi
@ExperimentalAnimationApi
@Composable
fun TabZoneSwitcherScreen(
    view: View,
    zoneSwitcherViewModel: ZoneSwitcherViewModel = viewModel(),
    zoneViewModel: ZoneViewModel = viewModel(),
    onNewTab: () -> Unit,
    onModeSelected: (Int) -> Unit,
    onFloatingActionButton: () -> Unit,
    onTabClick: (tab: Tab) -> Unit,
    onBack: () -> Unit
) {

    // -----------------------------------
    // Data sources
    // -----------------------------------
    val zones by zoneViewModel.zoneModelsStateFlow.collectAsStateLifecycleAware()
    // The focused zone id comes first because the next three reads are keyed on it, and the top
    // bar also turns it into a tab index.
    val focusedZoneId by zoneSwitcherViewModel.focusedZoneIdStateFlow.collectAsStateLifecycleAware()
    // The tabs state controls whether close-all is offered: it is enabled only while the state is
    // TabListState.Ready.
    val tabsState by zoneViewModel.loadTabsState(zoneId = focusedZoneId).collectAsStateLifecycleAware()
    // The active tab position is passed to the pager as read and is not checked against the tab
    // count here.
    val activePosition by zoneViewModel.loadActiveTabPosition(zoneId = focusedZoneId).collectAsStateLifecycleAware()
    // This single zone model is for the pager, while the full zones list feeds the top bar and the
    // FAB.
    val zone by zoneViewModel.loadZoneModel(id = focusedZoneId).collectAsStateLifecycleAware()

    // -----------------------------------
    // Layout related resources
    // -----------------------------------
    val coroutineScope = rememberCoroutineScope()
    // The snackbar host below reads this same scaffold state and it is handed to onTabClosed, so a
    // snackbar shown through it appears here. The scope from rememberCoroutineScope is tied to
    // this composition, so work launched in it is cancelled when the screen leaves composition.
    val scaffoldState = rememberScaffoldState()
    // The context is read once and reused for snackbar strings and for the tab-closed callback.
    val context = LocalContext.current
    val background = ASBTheme.colors.background

    // The top bar turns the focused zone id into a tab index by subtracting one, so id 2 selects
    // index 1. The bottom bar is left empty, and the FAB is centred and docked.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TabZoneTopBar(
                zones = zones,
                // Index of the focused zone, derived from its id
                selectedIndex = (focusedZoneId - 1L).toInt(),
                closeAllTabsEnabled = tabsState is TabListState.Ready,
                onCloseAllTab = { zoneSwitcherViewModel.onCloseAllTabs(view) },
                onNewTab = onNewTab,
                onModeSelected = { onModeSelected(it) },
                onBack = onBack
            )
        },
        bottomBar = {},
        snackbarHost = {
            SnackbarHost(hostState = scaffoldState.snackbarHostState) { data ->
                Snackbar(
                    modifier = Modifier.padding(dimensionResource(R.dimen.zone_switcher_snackbar_padding)),
                    action = {
                        TextButton(
                            modifier = Modifier.padding(vertical = dimensionResource(R.dimen.zone_switcher_snackbar_padding)),
                            onClick = {
                                data.performAction()
                            }
                        ) {
                            // The accent colour is read inside the button content, so only this
                            // label uses it.
                            val accent = ASBTheme.colors.accent
                            // If the snackbar has no action label, the undo string is used
                            // instead, and either one is upper-cased. Tapping it calls
                            // performAction, which makes the pending showSnackbar call return
                            // ActionPerformed.
                            Text(
                                text = data.actionLabel?.uppercase()
                                    ?: context.getString(R.string.undo).uppercase(),
                                color = accent,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    },
                    content = {
                        val surface = ASBTheme.colors.surface
                        val builtString = buildAnnotatedString {
                            // The first span holds the tab-closed prefix in the surface colour
                            // with no decoration, so it stands apart from the underlined message
                            // after it.
                            withStyle(
                                style = SpanStyle(
                                    color = surface,
                                    textDecoration = TextDecoration.None
                                )
                            ) {
                                // The resource is formatted, parsed as legacy-mode HTML and then
                                // flattened with toString, so only its plain text reaches the span
                                // and any HTML styling is dropped.
                                append(
                                    HtmlCompat.fromHtml(
                                        context.getString(R.string.snack_tab_closed, ""),
                                        HtmlCompat.FROM_HTML_MODE_LEGACY
                                    )
                                        .toString()
                                )
                            }
                            // The second span has the same colour but is underlined.
                            withStyle(
                                style = SpanStyle(
                                    color = surface,
                                    textDecoration = TextDecoration.Underline
                                )
                            ) {
                                // The underlined text is the snackbar's own message. With maxLines
                                // 1 and ellipsis below, a long message is cut off at the end.
                                append(data.message)
                            }
                        }

                        Text(
                            modifier = Modifier.padding(vertical = dimensionResource(R.dimen.zone_switcher_snackbar_padding)),
                            text = builtString,
                            color = surface,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    },
                    backgroundColor = ASBTheme.colors.onBackground,
                )
            }
        },
        floatingActionButton = {
            TabZoneFloatingButton(
                zones = zones,
                onFloatingActionButton = onFloatingActionButton
            )
        },
        floatingActionButtonPosition = FabPosition.Center,
        isFloatingActionButtonDocked = true,
        backgroundColor = background,
        content = { padding ->
            TabZonePager(
                paddingValues = padding,
                activePosition = activePosition,
                tabsState = tabsState,
                focusedZoneId = focusedZoneId,
                zone = zone,
                onTabClick = onTabClick,
                onTabClosed = { tab ->
                    zoneSwitcherViewModel.onTabClosed(
                        context = context,
                        tab = tab,
                        coroutineScope = coroutineScope,
                        scaffoldState = scaffoldState
                    )
                },
                antiTrackAvailable = zoneSwitcherViewModel.atAvailable
            )
        }
    )
}
