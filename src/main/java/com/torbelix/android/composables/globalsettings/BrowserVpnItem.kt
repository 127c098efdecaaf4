/*
 * Draws a settings row whose title, subtitle and subtitle colour all follow the browser VPN on/off
 * flag read from browserVpnOnDelegate. When the flag is on, the subtitle is formatted with the
 * city and short country of settingsVM.browserVpnLocation. When it is off, a fixed description
 * appears in the critical colour instead. A tap calls onBrowserVpn.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

class BrowserVpnItem(
  private val settingsVM: SettingsViewModel,
  private val displayIcons: Boolean,
  private val onBrowserVpn: () -> Unit,
  private val browserVpnOnDelegate: State<Boolean>,
) {
  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  operator fun invoke(item: LazyItemScope) {
    // Reading browserVpnOnDelegate.value inside this composable makes a change of that state
    // recompose the row.
    ActionWidget(
      title =
        if (browserVpnOnDelegate.value) {
          stringResource(id = R.string.ssp_browser_vpn_on)
        } else {
          stringResource(id = R.string.ssp_browser_vpn_off)
        },
      subtitle = if (browserVpnOnDelegate.value) {
          // A null location or null field is formatted as an empty string, so the subtitle still
          // renders with blanks in those places.
          stringResource(
            id = R.string.zs_text_vpn,
            settingsVM.browserVpnLocation?.city ?: "",
            settingsVM.browserVpnLocation?.countryShort ?: "",
          )
        } else {
          stringResource(id = R.string.spc_browser_vpn_off_descr)
        },
      leftIconResource = if (displayIcons) R.drawable.ic_scan_dwvpn else null,
      leftIconTint = ASBTheme.colors.onBackground,
      rightIconResource = R.drawable.ic_mode_settings_chevron_right,
      rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
      subtitleColor =
        if (browserVpnOnDelegate.value) {
          ASBTheme.colors.onBackgroundSecondary
        } else {
          ASBTheme.colors.critical
        },
      onClick = onBrowserVpn,
      testTag = "security_vpn"
    )
  }
}
