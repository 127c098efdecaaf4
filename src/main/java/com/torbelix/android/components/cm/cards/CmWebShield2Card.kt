/*
 * Defines a context card that asks the user to turn on the web shield, plus an Interception rule
 * that decides when the card may appear. The card supplies fixed image and string resources. On
 * the positive action it runs the base handling and then navigates to settings for its zone.
 * Interception requires the web shield to be available, never turned on and not yet handled. It
 * also requires more than two days to have passed since the VPN was turned on, or since install if
 * the VPN was never on. setHandled stores the flag that later blocks the card.
 */
package com.torbelix.android.components.cm.cards

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.CmVpnHelper
import com.torbelix.android.components.cm.CmWebShieldHelper
import com.torbelix.android.components.cm.data.CmCardData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.webshield.retrieveWebShieldManager
import java.util.Date
import kotlin.time.Duration.Companion.days

@ExperimentalMaterialApi
open class CmWebShield2Card(val zone: ZoneModel?) : CmCard() {

    override val screen = TrackedScreen.CmWebShield2Card
    private val positiveKey = "btn-turn-on-web-shield"
    private val negativeKey = "btn-not-now"

    override fun getNegativeKey() = negativeKey
    override fun getPositiveKey() = positiveKey

    /**
     * A new CmCardData is built on each access, with arguments in the order image, subtitle,
     * description, positive label, negative label.
     */
    override val cardData
        get() = CmCardData(
            R.drawable.cm_webshield,
            R.string.context_web_shield_subtitle,
            R.string.context_web_shield_descr,
            R.string.turn_on,
            R.string.not_now,
        )

    /**
     * The base handling always runs first; with a null fragment it is the only thing that happens
     * and no navigation occurs.
     */
    override fun onPositive(fragment: AMainFragment?) {
        super.onPositive(fragment)
        fragment?.navigate(MainNavigationDirections.actionGlobalToSettings(zone))
    }

    companion object {

        /**
         * Returns an anonymous subclass instance bound to the given zone, which onPositive later
         * passes to the settings destination.
         */
        fun newInstance(zone: ZoneModel?) =
            object: CmWebShield2Card(zone) {

            }
    }

    class Interception : CmInterceptionHelper(), CmVpnHelper, CmWebShieldHelper {

        override fun shouldIntercept(context: Context?): Boolean {
            val wsManager = AppVM.app.retrieveWebShieldManager()
            val wsAvailable = wsManager.available
            if (!wsAvailable)
                return false

            val wsNeverTurnedOn = this.webShieldWasNeverTurnedOn()
            if (!wsNeverTurnedOn)
                return false

            // keyBase holds whether this card was already handled, and a missing value counts as
            // not handled.
            val checkHandled = this.globalPropsRepository.getBool(keyBase, false)!!
            val now = System.currentTimeMillis()
            // if the vpn was never turned on, measure from the app's install time, otherwise from when it was turned on
            val lastVpnSessionCheck = if(vpnWasNeverTurnedOn()) this.globalPropsRepository.getLong(PrefLiterals.APP_INSTALLED, now)!! else this.vpnTurnedOnTime
            // Example: an install time three days ago with the VPN never on gives 259,200,000 ms,
            // above the 172,800,000 ms threshold, so an unhandled card may show; exactly two days
            // does not, because the test is strictly greater.
            val timeElapsed = now.minus(lastVpnSessionCheck)
            val twoDays = 2.days.inWholeMilliseconds
            var canShow = !checkHandled && timeElapsed > twoDays

            com.torbelix.android.utils.Logger.v {
                "vpn checkTime: ${TentaUtils.DF_API_TIMESTAMP.format(Date(timeElapsed))}, handled: $checkHandled, eligible: $canShow"
            }

            return canShow
        }

        /**
         * Persists the handled flag so every later shouldIntercept call returns false.
         */
        override fun setHandled() {
            this.globalPropsRepository[keyBase] = true
        }
    }
}
