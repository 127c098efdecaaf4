/*
 * Renders the upgrade action as a RoundedButton whose complete-protection label, text padding and
 * corner radius come from resources; each click calls onUpgrade.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R

class SecurityScanLandscapeUpgradeButton(
  private val onUpgrade: () -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
  /**
   * With the signature of an AnimatedVisibility content lambda, an instance can be passed as that
   * content.
   */
  @Composable
  override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
    // The string and dimensions are resolved during composition, so they follow the current
    // configuration, such as locale or screen density.
    RoundedButton(
      text = stringResource(R.string.ssp_complete_protection),
      textPadding = dimensionResource(R.dimen.spc_content_padding),
      shape = RoundedCornerShape(dimensionResource(R.dimen.spc_tab_rounded_corner)),
      onClick = onUpgrade
    )
  }
}
