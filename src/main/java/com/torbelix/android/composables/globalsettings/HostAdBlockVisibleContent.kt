/*
 * Draws a switch, inside an animated-visibility block, that turns ad blocking on or off for the
 * current host. The title, subtitle and checked state are read from State holders, so the widget
 * redraws when the host, the blocked-ad count or the switch state changes. Taps go to a
 * HostAdsSwitchToggle, which sends the inverse of the current state to onHostAdsSwitch.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

class HostAdBlockVisibleContent(
    private val displayIcons: Boolean,
    private val onHostAdsSwitch: (Boolean) -> Unit,
    private val hostAdBlockedOn: State<Boolean>,
    private val currentHost: State<String>,
    private val hostBlockedAdsCount: State<Int>
) : @Composable (AnimatedVisibilityScope) -> Unit {

  @OptIn(ExperimentalMaterialApi::class)

  @Composable
  override fun invoke(scope: AnimatedVisibilityScope) {
    SwitchWidget(
        iconResource = if (displayIcons) R.drawable.ic_adblock_site_on else null,
        iconResourceTint = ASBTheme.colors.onBackground,
        title = stringResource(R.string.spc_blockads_block, currentHost.value),
        descriptionOff =
            if (hostBlockedAdsCount.value == 0) {
              stringResource(R.string.spc_adcount_0)
            } else {
              stringResource(R.string.spc_adcount, hostBlockedAdsCount.value)
            },
        descriptionOn = stringResource(R.string.spc_blockads_on_allow),
        switchChecked = hostAdBlockedOn.value,
        descriptionTextColor = ASBTheme.colors.onBackgroundSecondary,
        testTag = "security_adblock_host",
        onSwitch =
            remember(onHostAdsSwitch, hostAdBlockedOn) {
              HostAdsSwitchToggle(onHostAdsSwitch, hostAdBlockedOn)
            }
    )
  }
}
