/*
 * Renders the device-wide VPN settings screen as a collapsing app bar over a lazy list: a header
 * with the main switch and current location, an auto-connect switch, and an install-widget action,
 * separated by dividers. Switch state, fastest-node flag and location come from
 * DeviceWideViewModel flows, read as Compose state so that new values recompose the header. The
 * auto-connect switch keeps its own remembered state, seeded once from the model. Every user
 * action goes out through the caller's lambdas, so the screen itself changes no VPN setting.
 */
package com.torbelix.android.composables.globalsettings.dwvpn

import android.view.View
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.SettingsHeader
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.fragments.main.settings.DeviceWideViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * Stateless apart from the view model: the caller owns every effect through the four callbacks,
 * and model defaults to the screen's scoped viewModel() instance.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
fun DeviceWideScreen(
    view: View,
    onDwVpnSwitch: (Boolean) -> Unit,
    showLocationsList: () -> Unit,
    onDwAutoConnectSwitch: (Boolean) -> Unit,
    installAppWidget: () -> Unit,
    model: DeviceWideViewModel = viewModel()
)
{
    // Captured here because dwAutoConnectSwitchIsChecked needs a Context and is called inside a
    // list item.
    val context = LocalContext.current

    // Each delegate re-reads the latest value from its flow on every recomposition.
    val dwVpnSwitchIsChecked by model.dwVpnSwitchIsCheckedStateFlow.collectAsStateLifecycleAware()
    val isFastestNode by model.isFastestNodeStateFlow.collectAsStateLifecycleAware()
    val dwLocation by model.dwLocation.collectAsStateLifecycleAware()

    CollapsingAppBarScreen(
        modifier = Modifier.background(ASBTheme.colors.surface),
        view = view,
        appBarText = stringResource(id = R.string.settings_dw_vpn),
        appBarWithIcon = true,
        backgroundColor = ASBTheme.colors.surface,
        headerColor = ASBTheme.colors.onSurface,
        content = {
            LazyColumn(modifier = Modifier.background(ASBTheme.colors.background).fillMaxSize()) {
                // When dwLocation is null, the location text is formatted with two empty strings
                // and the country code argument is null, so the header still renders before a
                // location arrives.
                item {
                    SettingsHeader(
                        Modifier
                            .background(ASBTheme.colors.background)
                            .fillMaxWidth()
                            .padding(top = dimensionResource(id = R.dimen.dw_header_top), bottom = dimensionResource(id = R.dimen.dw_header_top)),
                        dwVpnSwitchIsChecked,
                        stringResource(id = R.string.dw_switch_label_on),
                        stringResource(id = R.string.dw_switch_label_off),
                        stringResource(id = R.string.dw_spinner_item, dwLocation?.city ?: "", dwLocation?.countryShort ?: ""),
                        dwLocation?.countryShort,
                        stringResource(id = R.string.acc_dwvpn_on),
                        stringResource(id = R.string.acc_dwvpn_on),
                        isFastestNode = isFastestNode,
                        showVpnLocationsWidget = true,
                        onSwitchCheckedChange = onDwVpnSwitch,
                        showLocationsList = showLocationsList,
                        testTag = "dw_main_switch"
                    )
                }

                item {
                    Divider(
                        color = ASBTheme.colors.surfaceDivider,
                        thickness = dimensionResource(id = R.dimen.layout_dimen_2)
                    )
                }

                // Reads the model only on first composition of this item; later recompositions
                // reuse the remembered value, so a change made elsewhere is not picked up while
                // the item stays composed.
                item {
                    val isChecked = remember { mutableStateOf(model.dwAutoConnectSwitchIsChecked(context)) }

                    SwitchWidget(
                        actionButtonEnabled = true,
                        title = stringResource(id = R.string.dw_autoconnect_title),
                        descriptionOn = stringResource(id = R.string.dw_autoconnect_summary_on),
                        descriptionOff = stringResource(id = R.string.dw_autoconnect_summary_off),
                        switchChecked = isChecked.value,
                        testTag = "auto_connect",
                        onSwitch = {
                            onDwAutoConnectSwitch(!isChecked.value)
                            isChecked.value = !isChecked.value
                        }
                    )
                }

                item {
                    Divider(
                        color = ASBTheme.colors.surfaceDivider,
                        thickness = dimensionResource(id = R.dimen.layout_dimen_2)
                    )
                }

                // Delegates entirely to installAppWidget; this item holds no state.
                item {
                    ActionWidget(
                        title = stringResource(id = R.string.settings_widget_dw_install_title),
                        subtitle = stringResource(id = R.string.settings_widget_dw_install_summary),
                        testTag = "install_widget",
                        onClick = installAppWidget
                    )
                }
            }
        }
    )
}

/**
 * Preview with no-op callbacks; the model still comes from the default viewModel() argument, so
 * the header values depend on what that instance provides.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@Preview
fun DwVpnScreenPreview()
{
    DeviceWideScreen(
        view = View(LocalContext.current),
        onDwVpnSwitch = {},
        showLocationsList = {},
        onDwAutoConnectSwitch = {},
        installAppWidget = {}
    )
}
