package com.torbelix.android.components.cm.cards

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.CmVpnHelper
import com.torbelix.android.components.cm.data.CmCardData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.repo.AppVM
import com.torbelix.android.ui.R
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vpn.retrieveVpnFeatureManager
import java.util.Date

/**
 * The 2nd card shown to the user presenting the VPN functionality
 */
@ExperimentalMaterialApi
open class CmVpn2Card(val zoneId: Long?): CmCard() {

    override val screen: TrackedScreen = TrackedScreen.CmVpn2Card

    private val positiveKey = "btn-turn-on-vpn"
    private val negativeKey = "btn-not-now"

    override fun getNegativeKey() = negativeKey
    override fun getPositiveKey() = positiveKey

    override val cardData: CmCardData
        get() = CmCardData(
                img = R.drawable.cm_bvpn_2,
                title = R.string.context_censored_subtitle,
                body = R.string.context_censored_descr,
                pos = R.string.context_wifi_alert_vpn_on,
                neg = R.string.not_now
        )

    override fun onPositive(fragment: AMainFragment?) {
        super.onPositive(fragment)
        // A null zoneId skips navigation; the click is still recorded by super.
        zoneId?.let {
            fragment?.navigate(
                    MainNavigationDirections.actionGlobalToBrowservpn(it))
        }
    }

    /**
     * Interception helper for the [CmVpn2Card] card
     * Intercepts once the app was started more than once and installed more than 3 days ago
     */
    class Interception: CmInterceptionHelper(), CmVpnHelper  {

        override fun shouldIntercept(context: Context?): Boolean {

            // First, check if VPN is allowed to be accessible
            val available = AppVM.app.retrieveVpnFeatureManager()
                    .browserVpnManager.available
            // Availability is checked first, so nothing below runs when the VPN is not offered.
            if (!available) return false

            // Next, check that the VPN was never turned on before
            if (!vpnWasNeverTurnedOn()) return false

            // Now, determine whether intercept should happen
            if (AppVM.app.retrieveVpnFeatureManager()
                            .browserVpnManager.state.isOn) {
                // A VPN that is already on is recorded as turned on, and no card is shown.
                setVpnTurnedOn()
                return false
            }

            val currentTimeMillis = System.currentTimeMillis()
            // A missing install time defaults to now, making checkTime 0 and the card ineligible.
            val checkTime = currentTimeMillis - globalPropsRepository.getLong(PrefLiterals.APP_INSTALLED,
                    currentTimeMillis)!!
            val startCount = globalPropsRepository.getLong(PrefLiterals.APP_STARTCOUNT, 0)!!

            // 259_200_000 ms is 3 days; the app must also have been started at least twice.
            val eligible = startCount > 1 && checkTime > 259_200_000
            // Any positive stored timestamp means the card was already handled; the default 0
            // means never.
            val handled = globalPropsRepository.getLong(keyBase, 0)!! > 0

            {"startcount: $startCount, checkTime: ${TentaUtils.DF_API_TIMESTAMP
                    .format(Date(checkTime))}, eligible: $eligible, handled: $handled"}

            if (!eligible || handled) return false

            return true
        }

        override fun setHandled() {
            // Set this as handled with a timestamp, so that it won't be displayed ever again
            globalPropsRepository.set(keyBase, System.currentTimeMillis())
        }
    }

    companion object {
        fun newInstance(zoneId: Long?): CmVpn2Card = object : CmVpn2Card(zoneId) {}
    }
}
