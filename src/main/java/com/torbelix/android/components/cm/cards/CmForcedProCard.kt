/*
 * Defines a card that offers to turn on the browser VPN when remote configuration forces pro, and
 * the rule for when to show it. The positive action first records the analytics interaction
 * through the base class, then switches the VPN state on, catching any exception. The interception
 * helper reads the remote configuration once, when it is created. It stops intercepting after
 * setHandled stores true under keyBase.
 */
package com.torbelix.android.components.cm.cards

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.client.model.ForcedPro
import com.torbelix.android.client.model.ForcedProReason
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmCardData
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.repo.AppVM
import com.torbelix.android.ui.R
import com.torbelix.android.vpn.retrieveVpnFeatureManager

@ExperimentalMaterialApi
open class CmForcedProCard: CmCard() {

    override val screen: TrackedScreen = TrackedScreen.CmForcedProCard

    private val positiveKey = "btn-turn-on-vpn"
    private val negativeKey = "btn-not-now"

    override fun getNegativeKey() = negativeKey
    override fun getPositiveKey() = positiveKey

    override val cardData: CmCardData
        get() = CmCardData(
                img = R.drawable.cm_forced_pro,
                title = R.string.context_censored_subtitle,
                body = R.string.context_forced_pro_ua_body,
                pos = R.string.context_wifi_alert_vpn_on,
                neg = R.string.not_now
        )

    override fun onPositive(fragment: AMainFragment?) {
        super.onPositive(fragment)
        try {
            // An Exception thrown while getting the VPN manager or setting its state is caught
            // here, so it does not propagate out of the click handler.
            AppVM.app.retrieveVpnFeatureManager()
                    .browserVpnManager.state.isOn = true
        } catch (ex: Exception) {
            { "error turning vpn ON for forced pro" }
        }
    }

    class Interception: CmInterceptionHelper() {

        /**
         * This is parsed once per helper instance, so a remote value that changes later is not
         * seen by this helper; a null forcedPro blocks interception.
         */
        val forcedPro = ForcedPro.fromJson(RC.FORCED_PRO.getString())
        val proReason = ForcedProReason.forName(forcedPro?.proReason?.name)

        /**
         * Intercepts only when three things hold: the flag is not yet set, shouldNotify is
         * explicitly true (null counts as false), and the reason name maps to a known
         * ForcedProReason.
         */
        override fun shouldIntercept(context: Context?): Boolean {
            if (globalPropsRepository.getBool(keyBase, false) == true
                    || forcedPro?.shouldNotify != true || proReason == null) {
                return false
            }
            return true
        }

        override fun setHandled() {
            globalPropsRepository.set(keyBase, true)
        }
    }

    companion object {
        fun newInstance(): CmForcedProCard = object : CmForcedProCard() {}
    }
}
