/*
 * Builds single rows of the settings list: ActionWidget rows that open another page, and one
 * SwitchWidget row that toggles web shield. Each row takes displayIcons and passes a null icon
 * when it is false, so the row is drawn without one. State arguments are read inside the row, so
 * that row recomposes when they change. Clicks go back through the given callbacks, except the web
 * shield switch, which calls the view model itself.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

// Rows of the settings list that SettingsScreen names.

@Composable
internal fun SettingsTopSpacer() = Spacer(Modifier.height(dimensionResource(R.dimen.header_padding_top)))

/** The per-site ad block switch, shown only while showHostAdBlock holds. */
@Composable
internal fun HostAdBlockItem(
    showHostAdBlock: State<Boolean>,
    displayIcons: Boolean,
    onHostAdsSwitch: (Boolean) -> Unit,
    hostAdBlockedOn: State<Boolean>,
    currentHost: State<String>,
    hostBlockedAdsCount: State<Int>
) = AnimatedVisibility(visible = showHostAdBlock.value) {
    // The visible content is built and then invoked at once with the AnimatedVisibilityScope
    // receiver. A false showHostAdBlock animates this content away, while the list item itself
    // stays in place.
    HostAdBlockVisibleContent(displayIcons, onHostAdsSwitch, hostAdBlockedOn, currentHost, hostBlockedAdsCount)(this)
}

/**
 * Opens the scanner through onSecurityScanner. The row keeps no state of its own, and only its
 * icon depends on displayIcons.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun SecurityScannerItem(displayIcons: Boolean, onSecurityScanner: () -> Unit) = ActionWidget(
    title = stringResource(R.string.settings_security_scan),
    leftIconResource = if (displayIcons) R.drawable.ic_securityscan else null,
    leftIconTint = ASBTheme.colors.onBackground,
    rightIconResource = R.drawable.ic_mode_settings_chevron_right,
    rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
    onClick = onSecurityScanner,
    testTag = "security_scan"
)

/**
 * Both descriptions use the same string, so the text does not change with the switch. The handler
 * negates what webShieldOn holds at click time, so true leads to setWebShieldOn(false). The switch
 * moves only once webShieldOn itself changes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun WebShieldItem(displayIcons: Boolean, webShieldOn: State<Boolean>, settingsVM: SettingsViewModel) = SwitchWidget(
    title = stringResource(R.string.settings_web_shield),
    descriptionOn = stringResource(R.string.context_web_shield_descr),
    descriptionOff = stringResource(R.string.context_web_shield_descr),
    iconResource = if (displayIcons) R.drawable.ic_scan_webshield else null,
    switchChecked = webShieldOn.value,
    testTag = "security_web_shield",
    onSwitch = { settingsVM.setWebShieldOn(!webShieldOn.value) }
)

/**
 * The subtitle follows dwVpnOn: the on text while it is true, otherwise the issue text.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun DwVpnItem(settingsVM: SettingsViewModel, displayIcons: Boolean, onDwVpn: () -> Unit, dwVpnOn: State<Boolean>) = ActionWidget(
    title = stringResource(R.string.settings_dw_vpn),
    subtitle = if (dwVpnOn.value) stringResource(R.string.acc_dwvpn_on) else stringResource(R.string.scan_dw_vpn_title_issue),
    leftIconResource = if (displayIcons) R.drawable.ic_scan_dwvpn else null,
    leftIconTint = ASBTheme.colors.onBackground,
    rightIconResource = R.drawable.ic_mode_settings_chevron_right,
    rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
    onClick = onDwVpn,
    testTag = "security_dw_vpn"
)

/**
 * No subtitle is passed, so this row shows the title alone, like SecurityScannerItem.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun BrowserLockItem(displayIcons: Boolean, onBrowserLock: () -> Unit) = ActionWidget(
    title = stringResource(R.string.settings_browser_lock),
    leftIconResource = if (displayIcons) R.drawable.ic_lock_outline_small else null,
    leftIconTint = ASBTheme.colors.onBackground,
    rightIconResource = R.drawable.ic_mode_settings_chevron_right,
    rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
    onClick = onBrowserLock,
    testTag = "security_browser_lock"
)
