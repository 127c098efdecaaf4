/*
 * Shows a VPN upsell page built on the shared page fragment. The positive button reports result 1
 * and opens the upsell screen when upgrades are available, while the negative button reports 0 and
 * returns. Its Interception decides whether to redirect to this page and records a flag so the
 * redirect stops once it has been handled.
 */
package com.torbelix.android.fragments.main.cm

import android.content.Context

import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.ui.R
import com.torbelix.android.vpn.retrieveVpnFeatureManager

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Hilt generates Hilt_CmVpn1Fragment as a subclass of CmPageFragment, so both injection and the
 * page behaviour come through that chain.
 */
@AndroidEntryPoint(CmPageFragment::class)
internal class CmVpn1Fragment : Hilt_CmVpn1Fragment() {
  @Inject
  lateinit var globalPropsRepository: GlobalPropsRepository

  /**
   * This is a getter, so a new CmPageData is built on every read.
   */
  override val pageData: CmPageData
    get() = CmPageData(
      R.drawable.cm_bvpn_1,
      R.string.context_vpn_subtitle,
      R.string.context_vpn_descr,
      R.string.pro_button_purchase,
      R.string.context_vpn_keep_location,
      R.string.context_vpn_title,
      true,
      false,
    )

  override val screen: TrackedScreen = TrackedScreen.CmVpn1

  override val positiveElementName: String = "btn-upgrade-to-avast-pro"

  override val negativeElementName: String = "btn-keep-current-location"

  override val currentDestinationId: Int
    get() = R.id.nav_cm_vpn_1

  override fun onNegative() {
    setResult(0)
    popBackStack()
  }

  override fun onPositive() {
    setResult(1)
    if (UpgradeManager.available) {
      val navOptions = NavOptions.Builder().apply {
        // Popping up to this page inclusively removes it from the back stack, so pressing Back
        // from the upsell skips past it.
        setPopUpTo(currentDestinationId, true)
      }
      // screen.id is passed as the navigation source so the upsell knows which page opened it.
      navigate(CmVpn1FragmentDirections.actionGlobalToUpsell(screen.id), navOptions.build())
    } else {
      popBackStack()
    }
  }

  class Interception : CmInterceptionHelper() {
    override val direction: NavDirections get() = MainNavigationDirections.actionGlobalToCmVpn1()

    /**
     * A null or false value under keyBase both count as not yet handled, because only an explicit
     * true stops the redirect.
     */
    override fun shouldIntercept(context: Context?): Boolean =
      UpgradeManager.available &&
        AppVM.app.retrieveVpnFeatureManager().deviceWideVpnManager.available &&
        globalPropsRepository.getBool(keyBase, false) != true

    /**
     * Stores true under keyBase, so every later shouldIntercept call returns false.
     */
    override fun setHandled() {
      globalPropsRepository.set(keyBase, true)
    }
  }
}
