/*
 * Shows a closeable permission page that asks the user to allow the device-wide VPN, then reports
 * the choice back as an integer result before leaving. The page content, analytics screen and
 * element names come from the CmPageFragment overrides. The nested Interception helper decides
 * whether the page is needed and how to reach it from the device-wide settings screen.
 */
package com.torbelix.android.fragments.main.cm

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.fragments.main.settings.DeviceWideFragmentDirections
import com.torbelix.android.repo.AppVM
import com.torbelix.android.ui.R
import com.torbelix.android.vpn.retrieveVpnFeatureManager

@StabilityInferred(parameters = 0)
class CmPermDWVPNFragment : CmPageFragment() {
  override val screen: TrackedScreen
    get() = TrackedScreen.CmPermDwVPN

  override val positiveElementName: String
    get() = "btn-allow-permission"

  override val negativeElementName: String
    get() = "btn-dismiss"

  override val currentDestinationId: Int
    get() = R.id.nav_cm_perm_dwvpn

  override val pageData: CmPageData
    get() = CmPageData(
        headerImage = R.drawable.cm_perm_dwvpn,
        title = R.string.permission_vpn_subtitle,
        body = R.string.permission_vpn_descr,
        positiveText = R.string.permission_allow,
        negativeText = R.string.permission_dismiss,
        headerText = R.string.permission_required,
        closeable = true,
        muteable = false,
    )

  /**
   * A positive answer records 1 and a negative one records 0; in both cases the result is set
   * first and the page is then popped.
   */
  override fun onPositive() {
    setResult(1)
    popBackStack()
  }

  override fun onNegative() {
    setResult(0)
    popBackStack()
  }

  @StabilityInferred(parameters = 0)
  class Interception : CmInterceptionHelper() {
    companion object {
      /**
       * Passed as the requestCode argument in direction; CmPermDWVPNFragmentArgs requires that
       * argument to be present and non-null.
       */
      const val REQUEST_CODE_DW_VPN_PERMISSION = "rc.cm.perm.dw.vpn.dw.vpn.permission"
    }

    override val direction: NavDirections
      get() = DeviceWideFragmentDirections.actionDeviceWideToCmPermDwvpn(requestCode = REQUEST_CODE_DW_VPN_PERMISSION)

    // The device-wide VPN state is read from the application, not from the given context.
    override fun shouldIntercept(context: Context?): Boolean {
      return AppVM.app.retrieveVpnFeatureManager().deviceWideVpnManager.available
    }
  }
}
