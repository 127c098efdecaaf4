/*
 * Renders the password manager screen: a collapsing app bar with a search field, a switch for
 * saving passwords, and a list of saved password forms filtered by the search text. State comes
 * from the view model's state flows, collected in a lifecycle-aware way. UI events write back to
 * the view model's properties or call its methods, and the updated flow values then recompose the
 * screen. The shouldSearch flag drives search mode: turning it on moves focus to the field, and
 * turning it off empties the input.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.composables.commons.SearchAppbarTitle
import com.torbelix.android.composables.commons.TopAppbarWithSearch
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.composables.utils.clearFocusOnKeyboardDismiss
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.passwordManagerType
import com.torbelix.android.utils.collectAsStateLifecycleAware

import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

/**
 * Navigation is left to the caller through the two callbacks. The view model defaults to the one
 * viewModel() supplies for the current owner, so the screen shares it with anything else scoped to
 * that owner.
 */
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun PasswordManagerScreen(
    viewModel: PasswordManagerViewModel = viewModel(),
    navigateToPasswordFormSelected: () -> Unit,
    popBackStack: () -> Unit
) {
    // Observables
    val searchInput by viewModel.searchInputStateFlow.collectAsStateLifecycleAware()
    // While shouldSearch is true, the app bar shows the search field and the switch and header
    // block above the list is hidden.
    val shouldSearch by viewModel.shouldSearchStateFlow.collectAsStateLifecycleAware()
    // The value is treated as nullable: null renders the switch unchecked, and taps on it are
    // ignored until a real value arrives.
    val passManagerOn by viewModel.passManagerOnStateFlow.collectAsStateLifecycleAware()
    val passwordFormsList by viewModel.passwordFormsListStateFlow.collectAsStateLifecycleAware()

    // Local properties
    val toolbarState = rememberCollapsingToolbarScaffoldState()
    // Kept across recompositions because the same requester has to be attached to the search field
    // and used later by the LaunchedEffect below.
    val focusRequester = remember { FocusRequester() }
    // Tracks whether the search field has focus, so clearFocusOnKeyboardDismiss can tell when to
    // drop focus.
    val isTextFieldFocused = remember { mutableStateOf(false) }
    // The two delegated properties read inside derivedStateOf are State reads, so the filtered
    // list is recomputed only when the form list or the search text changes, not on every
    // recomposition.
    val filteredPasswordsList by remember {
        derivedStateOf {
            viewModel.filterPasswordsList(
                passwordFormsList,
                searchInput,
            )
        }
    }

    // With no elevation overlay, Material does not tint elevated surfaces in dark theme, so the
    // app bar keeps exactly ASBTheme.colors.surface.
    CompositionLocalProvider(LocalElevationOverlay provides null) {
        CollapsingToolbarScaffold(
            modifier = Modifier.fillMaxSize(),
            state = toolbarState,
            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
            toolbar = {
                TopAppBar(
                    modifier = Modifier
                        .testTag("appbar"),
                    title = {
                        SearchAppbarTitle(
                            modifier = Modifier.clearFocusOnKeyboardDismiss(
                                isTextFieldFocused = isTextFieldFocused.value,
                                onFocusChange = { isFocused ->
                                    isTextFieldFocused.value = isFocused
                                    if (!isFocused) {
                                        // Losing focus, for example when the keyboard is
                                        // dismissed, also clears the search state rather than
                                        // leaving a half-typed query in place.
                                        viewModel.clearSearchInput()
                                    }
                                }
                            ),
                            title = stringResource(id = R.string.pass_manager_passwords),
                            shouldSearch = shouldSearch,
                            requester = focusRequester,
                            searchInput = searchInput,
                            onSearchInputChanged = {
                                viewModel.searchInput = it
                            },
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            modifier = Modifier.testTag("appbar_button"),
                            onClick = {
                                viewModel.clearSearchInput()
                                popBackStack()
                            }) {
                            Icon(
                                painter = painterResource(R.drawable.ic_arrow_back),
                                contentDescription = "go_back",
                                tint = ASBTheme.colors.onSurfacePrimary
                            )
                        }
                    },
                    actions = {
                        TopAppbarWithSearch(
                            searching = shouldSearch,
                            searchIconResource = R.drawable.ic_search,
                            onClickSearch = {
                                viewModel.shouldSearch = true
                            },
                            onClickClose = viewModel::clearSearchInput
                        )
                    },
                    backgroundColor = ASBTheme.colors.surface,
                )
            },
            body = {
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The switch and header sit inside the first lazy item, so they scroll away
                    // with the list instead of staying pinned.
                    item {
                        // Hidden during search with a 150 ms vertical expand and shrink, leaving
                        // only the results under the app bar.
                        AnimatedVisibility(
                            visible = !shouldSearch,
                            enter = expandVertically(animationSpec = tween(150)),
                            exit = shrinkVertically(animationSpec = tween(150))
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // Checked only when passManagerOn is exactly true, so null and
                                // false both show the switch off.
                                SwitchWidget(
                                    paddingStart = dimensionResource(R.dimen.pass_manager_large_hpadding),
                                    paddingEnd = dimensionResource(R.dimen.pass_manager_hpadding),
                                    actionButtonEnabled = true,
                                    switchChecked = passManagerOn == true,
                                    title = stringResource(id = R.string.pass_manager_save_action),
                                    testTag = "save_passwords_switch",
                                    onSwitch = {
                                        passManagerOn?.let {
                                            // Sends the opposite of the current value. The new
                                            // state shows up only after the view model updates the
                                            // flow.
                                            viewModel.onPassManagerOnStateChanged(!it)
                                        }
                                    }
                                )

                                GlobalHeader(
                                    modifier = Modifier
                                        .testTag("passwords_header"),
                                    text = R.string.pass_manager_passwords_saved_header,
                                    style = passwordManagerType.subtitle1,
                                    color = ASBTheme.colors.onBackgroundSecondary,
                                    paddingTop = dimensionResource(R.dimen.pass_manager_padding_small),
                                    paddingStart = dimensionResource(R.dimen.pass_manager_hpadding),
                                    paddingEnd = dimensionResource(R.dimen.pass_manager_hpadding)
                                )
                            }
                        }
                    }

                    // The same message covers both cases: no saved forms at all, and a search that
                    // matches nothing.
                    if (filteredPasswordsList.isEmpty()) {
                        item {
                            val descrModifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.pass_manager_hpadding),
                                    end = dimensionResource(R.dimen.pass_manager_hpadding),
                                    top = if (shouldSearch) {
                                        // During search the header above is hidden, so the message
                                        // takes the item's vertical padding instead of sitting
                                        // directly under the app bar.
                                        dimensionResource(R.dimen.pass_manager_item_vpadding)
                                    } else {
                                        dimensionResource(R.dimen.pass_manager_no_padding)
                                    },
                                )
                                .testTag("empty_list")

                            // Empty list
                            Text(
                                modifier = descrModifier,
                                text = stringResource(id = R.string.pass_manager_passwords_descr),
                                color = ASBTheme.colors.onBackgroundSecondary,
                                style = passwordManagerType.body2
                            )
                        }
                    } else {
                        // One row per filtered form. No key is given, so rows are identified by
                        // position and shift when the filter changes.
                        items(filteredPasswordsList) { passwordForm ->
                            PasswordManagerListItem(passwordForm, {
                                // Store the selected form, then open its details
                                viewModel.passwordForm = it
                                navigateToPasswordFormSelected()
                            })
                        }
                    }
                }
            }
        )
    }

    // Restarts every time shouldSearch changes, and also runs once on first composition. If
    // shouldSearch starts out false, that first run resets searchInput to an empty string.
    LaunchedEffect(shouldSearch) {
        // Focus is requested from the effect, after composition has attached the requester to the
        // search field. Requesting it during composition could happen before the field exists.
        if (shouldSearch)
            focusRequester.requestFocus()
        else
            viewModel.searchInput = ""
    }
}
