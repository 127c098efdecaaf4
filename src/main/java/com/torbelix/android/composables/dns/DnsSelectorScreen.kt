/*
 * Shows a DNS picker: a collapsing app bar over a scrolling list of entries from the view model,
 * with a card pinned to the bottom for adding a custom entry. The sorted list and the selected id
 * are collected as lifecycle-aware state, so each emission recomposes the list. Custom entries get
 * a widget with an edit action, while the others get a selectable widget that marks the entry
 * whose id equals the selected id. Every click goes to a caller callback; this code never writes
 * the selection itself.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.dns

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.SelectorWidget
import com.torbelix.android.dns.Dns
import com.torbelix.android.fragments.main.DnsSelectorViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.launch

/**
 * The view model defaults to the one scoped to the nearest ViewModelStoreOwner. The view and the
 * callbacks must come from the caller.
 */
@Composable
@ExperimentalFoundationApi
@ExperimentalMaterialApi
fun DnsSelectorScreen(
    model: DnsSelectorViewModel = viewModel(),
    view: View,
    onDns: (index: Int, dns: Dns) -> Unit,
    onCreateCustomDns: () -> Unit,
    onEditCustomDns: (dns: Dns) -> Unit
) {
    // Both values are State objects, read through value inside the list, so a new list or a new
    // selected id redraws only what reads them.
    val dnsList = model.sortedDnsList.collectAsStateLifecycleAware()
    val selectedId = model.loadSelectedId().collectAsStateLifecycleAware()

    // lastIndex is -1 for an empty list, so then no item gets the large padding. With five
    // entries, only index 4 does.
    val dnsListEndIndex = dnsList.value.lastIndex
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // The two references tie the list and the bottom card into the same ConstraintLayout.
        val (scrollableContent, bottomAction) = createRefs()

        // Providing null here turns off the overscroll effect for everything inside the app bar
        // screen.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            CollapsingAppBarScreen(
                modifier = Modifier.constrainAs(scrollableContent) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                view = view,
                appBarText = stringResource(id = R.string.title_dnsselector),
                appBarWithIcon = true
            ) {
                // Both are remembered, so the scroll position and the scope survive recomposition.
                // The scope is cancelled when this part leaves the composition.
                val listState = rememberLazyListState()
                val coroutineScope = rememberCoroutineScope()
                LazyColumn(state = listState) {
                    // Emit a widget for each available dns.
                    itemsIndexed(dnsList.value) { index, dns ->
                        val itemPadding = if (index == dnsListEndIndex)
                            dimensionResource(id = R.dimen.widget_padding_large)
                        else dimensionResource(id = R.dimen.widget_padding_none)
                        // Custom entries get no selected flag and no check mark. TLS shows only as
                        // an accent tint on the icon, and invalid names are wrapped in the
                        // formatted invalid-name string.
                        if (dns.isCustom) {
                            CustomDnsSelectorWidget(
                                modifier = Modifier.padding(bottom = itemPadding),
                                index = index,
                                descriptionText = if (dns.isValid) dns.name
                                else stringResource(id = R.string.settings_dns_name_invalid, dns.name),
                                isValid = dns.isValid,
                                textColor = ASBTheme.colors.onBackground,
                                leftIconResource = R.drawable.ic_dns_off,
                                iconTint = if (dns.isTlsEnabled) ASBTheme.colors.accent else ASBTheme.colors.onBackground,
                                onWidget = {
                                    onDns(index, dns)
                                },
                                onEdit = {
                                    onEditCustomDns(dns)
                                }
                            )
                        } else {
                            // The selected flag and the check icon both come from the same id
                            // comparison, so they always agree. The icon changes with TLS.
                            SelectorWidget(
                                modifier = Modifier.padding(bottom = itemPadding),
                                index = index,
                                descriptionText = if (dns.isValid) dns.name
                                    else stringResource(id = R.string.settings_dns_name_invalid, dns.name),
                                selectorScreenContentDescription = if (dns.isValid) dns.name
                                    else stringResource(id = R.string.settings_dns_name_invalid, dns.name),
                                isSelectedNode = dns.id == selectedId.value,
                                selectorScreen = true,
                                textColor = ASBTheme.colors.onBackground,
                                rippleTheme = GreenRippleTheme,
                                chevronPainter = if (dns.id == selectedId.value) R.drawable.ic_check_list else null,
                                iconResource = if (dns.isTlsEnabled) R.drawable.ic_dns_on else R.drawable.ic_dns_off,
                                onWidget = {
                                    onDns(index, dns)
                                    coroutineScope.launch {
                                        // animateScrollToItem suspends, so it runs in the
                                        // composition's scope after onDns has been called.
                                        listState.animateScrollToItem(0)
                                    }
                                }
                            )
                        }
                    } // itemsIndexed
                } // LazyColumn
            } // CollapsingAppBarScreen
        } // CompositionLocalProvider


        // Bottom action card for creating a custom DNS.
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            // fillToConstraints stretches the card to the full width between the start and end
            // links.
            val addNewConstrainedModifier =
                Modifier.constrainAs(bottomAction) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }

            // A clickable Card is experimental Material API, which is why the function carries
            // ExperimentalMaterialApi. Its ripple comes from the GreenRippleTheme provided above,
            // and a tap calls onCreateCustomDns.
            Card(
                modifier = addNewConstrainedModifier,
                onClick = onCreateCustomDns,
                backgroundColor = ASBTheme.colors.surface,
                elevation = dimensionResource(id = R.dimen.bottombar_elevation)
            ) {
            }
        } // CompositionLocalProvider
    } // ConstraintLayout
}
