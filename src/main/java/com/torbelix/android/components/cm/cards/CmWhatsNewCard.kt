/*
 * Defines a what's-new context card and the Interception rule for showing it. The negative action
 * stores a never-show-again flag through DataManager, but only when a context exists. Interception
 * returns only the developer force flag. Each check clears that flag and overwrites the stored
 * version value, so one setting of the flag yields a single forced showing.
 */
package com.torbelix.android.components.cm.cards

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmCardData
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.ui.R

@ExperimentalMaterialApi
open class CmWhatsNewCard(val context: Context?) : CmCard() {

    override val screen = TrackedScreen.CmWhatsNewCard
    private val positiveKey = "btn-ok-got-it"
    private val negativeKey = "btn-dont-show-this-again"

    override fun getNegativeKey() = negativeKey
    override fun getPositiveKey() = positiveKey

    override val cardData
        get() = CmCardData(
            R.drawable.cm_whats_new,
            R.string.context_new_release_subtitle,
            R.string.context_new_release_descr,
            R.string.context_new_release_agreed,
            R.string.dont_show_this_again,
        )

    /**
     * With no context nothing happens, not even the base negative handling; the flag is stored as
     * the string true.
     */
    override fun onNegative() {
        val ctx = context ?: return
        super.onNegative()
        val dataMgr = DataManager.of(1, ctx)
        dataMgr.setValue("Tenta.Key.Never.Show.Again.Whats.New", "true")

    }

    companion object {

        /**
         * Returns an anonymous subclass instance bound to the given context.
         */
        fun newInstance(context: Context?) =
            object: CmWhatsNewCard(context) {

            }
    }

    class Interception : CmInterceptionHelper() {

        override fun shouldIntercept(context: Context?): Boolean {
            if (context == null)
                return false

            // The result comes only from the force flag read next; the string defaults mean a
            // missing entry reads as 0 or false.
            val dataMgr = DataManager.of(1, context)
            dataMgr.getInt("tenta.saved_app_versionWHATS_NEW", "0")
            val intentDev = dataMgr.getBoolean(PrefLiterals.DEV_SHOW_WHATS_NEW + "force", "false")
            dataMgr.getBoolean("Tenta.Key.Never.Show.Again.Whats.New", "false")
            // These writes run on every call that has a context, so a true force flag produces
            // true just once until it is set again.
            dataMgr.setValue("tenta.saved_app_versionWHATS_NEW", 5090.toString())
            dataMgr.setValue(PrefLiterals.DEV_SHOW_WHATS_NEW + "force", "false")

            return intentDev
        }
    }
}
