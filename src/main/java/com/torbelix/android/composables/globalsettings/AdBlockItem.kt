/*
 * Renders one lazy-list row that shows whether ad blocking is on and which profile is active, and
 * passes taps to onAdBlock. The row treats adBlockProfile as an ordinal and compares it against
 * AdBlockProfile.OFF, so Compose redraws the row when that state changes.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

class AdBlockItem(
    private val displayIcons: Boolean,
    private val onAdBlock: () -> Unit,
    private val adBlockProfile: State<Int?>
) : @Composable (LazyItemScope) -> Unit {

  @OptIn(ExperimentalMaterialApi::class)

  @Composable
  override fun invoke(scope: LazyItemScope) {
    // Any ordinal above OFF's counts as on, so a value one above OFF's ordinal picks
    // spc_blockads_on and OFF's own ordinal picks spc_blockads_off. The state must be non-null
    // here, because !! throws on null.
    val label =
        if (adBlockProfile.value!! > AdBlockProfile.OFF.ordinal) {
          stringResource(R.string.spc_blockads_on)
        } else stringResource(R.string.spc_blockads_off)
    // When ad blocking is on, the subtitle shows the active profile's title resource, looked up
    // from the same ordinal. Otherwise it shows adblock_off.
    val description =
        if (adBlockProfile.value!! > AdBlockProfile.OFF.ordinal) {
          stringResource(AdBlockProfile.forOrdinal(adBlockProfile.value).title)
        } else stringResource(R.string.adblock_off)
    ActionWidget(
        leftIconResource = if (displayIcons) R.drawable.ic_adblock_on else null,
        leftIconTint = ASBTheme.colors.onBackground,
        rightIconResource = R.drawable.ic_mode_settings_chevron_right,
        title = label,
        subtitleColor = ASBTheme.colors.onBackgroundSecondary,
        rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
        subtitle = description,
        testTag = "security_adblock",
        onClick = onAdBlock
    )
  }
}
