/*
 * Decides which connection banner the browser status bar shows for a zone, then shows or hides it.
 * Each call works out a status from network reachability and, when the browser VPN is on, the
 * mimic state for the zone. It skips drawing when that status equals the last recorded one, or
 * when CONNECTING arrives within 1500 ms of the helper's creation.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.logic.browser.ShownStatus
import com.torbelix.android.logic.browser.SimpleStatusbar
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.mimic.MimicManager
import com.torbelix.android.mimic.SimpleVPNState
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import com.torbelix.android.vpn.retrieveVpnFeatureManager

class BrowserMimicHelper {

  /**
   * Status recorded after the last draw. The next computed status is compared with it to skip a
   * repeated show or hide.
   */
  var currentStatus: ShownStatus? = null

  /**
   * Creation time in milliseconds. CONNECTING is held back until 1500 ms after it.
   */
  val startTime = System.currentTimeMillis()

  fun showStatus(statusBar: SimpleStatusbar, zone: ZoneModel?) {
    val repo = retrieveVpnCenterRepository()
    val location = repo.getLocation(repo.browserVpnLocationId!!)
    if (zone == null) return
    val status = (when {
      !NetworkInfoVM.isConnected -> ShownStatus.NO_NETWORK
      retrieveVpnFeatureManager(AppVM.app).browserVpnManager.state.isOn -> {
        val vpnState: Byte = try {
          SimpleVPNState.StateCompanion.fromMimicState(MimicManager.forBrowser().getCurrentState(zone))
        } catch (e: Exception) {
          // Supplier of the caught error; it is not passed anywhere.
          val errorSupplier = { e }
          // A failed state read counts as NOTCONNECTED, which matches neither CONNECTING nor
          // LOCATIONDOWN and so ends as NONE.
          SimpleVPNState.NOTCONNECTED
        }
        if (vpnState == SimpleVPNState.CONNECTING) ShownStatus.CONNECTING else
          if (vpnState == SimpleVPNState.LOCATIONDOWN) ShownStatus.LOCATIONDOWN else null
      }
      else -> null
    } ?: ShownStatus.NONE).let {
      if (it == currentStatus) return
      val timeSinceReset = System.currentTimeMillis() - startTime
      // Example: a call at 900 ms that computes CONNECTING returns here without drawing or
      // updating currentStatus, so a call at 1600 ms still draws it.
      if (timeSinceReset < 1500 && it == ShownStatus.CONNECTING) {
        // Message supplier; it is not passed anywhere.
        val message = { "only $timeSinceReset ms elapsed since resetForZone, not showing $it!" }
        return
      } else it
    }
    when (status) {
      ShownStatus.NO_NETWORK, ShownStatus.CONNECTING -> statusBar.show(
          status.textResource,
          status.backgroundResource, status.textColorResource, false
      )
      ShownStatus.LOCATIONDOWN -> statusBar.show(
          status.textResource,
          status.backgroundResource, status.textColorResource, false,
          location?.city, location?.countryShort
      )
      else -> statusBar.hide(false)
    }.also { currentStatus = if (location != null && !location.isRemote) ShownStatus.NONE else status }
  }

}
