/*
 * Defines a card prompting the user to set up a PIN, and the rule for when to show it. Clicking
 * the positive button records the interaction through the base class, then sends the given
 * fragment to the PIN screen in SET mode. With a null fragment, only the analytics are recorded.
 * Interception depends on three things: the PIN manager still being default, a handled flag stored
 * under keyBase, and the zone repository's PIN trigger count. setHandled sets the flag to true,
 * which stops further interception.
 */
package com.torbelix.android.components.cm.cards

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmCardData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.pincode.retrievePinManager
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.repo.utils.retrieveZoneRepository
import com.torbelix.android.ui.R

/**
 * The card shown to the user prompting him/her to add a PIN for zone protection
 */
@ExperimentalMaterialApi
open class CmSetPinCard: CmCard() {

    override val screen: TrackedScreen = TrackedScreen.CmSetPinCard

    private val positiveKey = "btn-setup-pin-protection"
    private val negativeKey = "btn-not-now"

    override fun getNegativeKey() = negativeKey
    override fun getPositiveKey() = positiveKey

    override val cardData: CmCardData
        get() = CmCardData(
                img = R.drawable.cm_set_pin,
                title = R.string.context_pin_subtitle,
                body = R.string.context_pin_descr,
                pos = R.string.set_up,
                neg = R.string.not_now
        )

    override fun onPositive(fragment: AMainFragment?) {
        super.onPositive(fragment)
        fragment?.navigate(
                MainNavigationDirections.actionGlobalToPin(PinTarget.SET.name, null))
    }

    /**
     * Interception helper for the [CmSetPinCard]
     */
    class Interception: CmInterceptionHelper() {

        private val zoneRepository = retrieveZoneRepository()

        override fun shouldIntercept(context: Context?): Boolean {
            // Without a context or with a non-default PIN setup, treat it as handled
            val handled = if (context != null && retrievePinManager(context).isDefault) {
                // Until setHandled has run, the false default applies, so the card can still
                // become eligible.
                globalPropsRepository.getBool(keyBase, false)!!
            } else {
                true
            }

            // At least 10 PIN triggers are needed: a count of 9 gives false and 10 gives true. A
            // handled flag makes the result false either way.
            val eligible = !handled && zoneRepository.getPinTriggersCount() >= 10

            {"handled: $handled, eligible: $eligible"}

            return eligible
        }

        override fun setHandled() {
            globalPropsRepository.set(keyBase, true)
        }
    }

    companion object {
        fun newInstance(): CmSetPinCard = object : CmSetPinCard() {}
    }
}
