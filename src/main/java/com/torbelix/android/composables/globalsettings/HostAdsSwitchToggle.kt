/*
 * Sends onHostAdsSwitch the inverse of hostAdBlockedOn. The state is read at tap time, not at
 * construction.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.runtime.State

class HostAdsSwitchToggle(
    private val onHostAdsSwitch: (Boolean) -> Unit,
    private val hostAdBlockedOn: State<Boolean>
) : () -> Unit {

  override fun invoke() {
    onHostAdsSwitch(!hostAdBlockedOn.value)
  }
}
