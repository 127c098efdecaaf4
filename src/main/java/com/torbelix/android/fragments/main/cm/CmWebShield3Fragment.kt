/*
 * Shows the Web Shield offer page and routes the user's choice. pageData supplies the image and
 * string resources. onViewCreated formats the body text, colors its first bold run with the
 * critical color and hands the result to cmPageVm. Declining stores result 0 and pops back.
 * Accepting stores result 1 and opens settings for the last active zone, removing this page from
 * the back stack. The nested Interception decides when navigation is sent here and records when
 * the page has been handled.
 */
package com.torbelix.android.fragments.main.cm

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.text.HtmlCompat
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.torbelix.android.adblock.retrieveAdBlockManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.CmWebShieldHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.AppVM
import com.torbelix.android.ui.R

@StabilityInferred(parameters = 0)
class CmWebShield3Fragment : CmPageFragment() {

    override val screen: TrackedScreen = TrackedScreen.CmWebShield3

    override val positiveElementName = "btn-turn-on-web-shield"
    override val negativeElementName = "btn-no-thank-you"

    override val currentDestinationId = R.id.nav_cm_webshield_3

    override val pageData: CmPageData
        get() {

            return CmPageData(
                R.drawable.cm_webshield,
                R.string.context_adblocker_subtitle,
                R.string.context_adblocker_descr,
                R.string.context_phishing_on,
                R.string.context_adblocker_refusal,
                R.string.context_phishing_on,
                true,
                false
            )
        }

    override fun onNegative() {

        setResult(0)

        // Pop back
        popBackStack()
    }

    override fun onPositive() {

        setResult(1)

        // Reads the stored id of the last active zone, falling back to -1 when no value is stored.
        val zoneId = globalPropsViewModel.getLong("zone.last.active", -1L)!!
        val model = zoneViewModel.getZoneModel(zoneId)

        // Popping up to this destination inclusively removes this page before settings opens, so
        // pressing Back in settings does not return here.
        val options = NavOptions
            .Builder()
            .setPopUpTo(currentDestinationId, true)
            .build()
        navigate(MainNavigationDirections.actionGlobalToSettings(model), options)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The body string is formatted with 50 as its argument and then parsed as legacy-mode
        // HTML. Wrapping the result in a SpannableStringBuilder lets new spans be added to it.
        val spannedBody = SpannableStringBuilder(
            HtmlCompat.fromHtml(
                getString(
                    pageData.body,
                    50
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )

        try {

            // If the parsed HTML has no StyleSpan, bolds[0] throws, and the catch leaves the body
            // uncolored.
            val bolds = spannedBody.getSpans(0, spannedBody.length, StyleSpan::class.java)
            val boldIdx = bolds[0]
            val criticalColor = ForegroundColorSpan(view.context.getColor(R.color.critical))

            // SPAN_INCLUSIVE_INCLUSIVE extends the color to any text later inserted at either edge
            // of the bold run.
            spannedBody.setSpan(
                criticalColor,
                spannedBody.getSpanStart(boldIdx),
                spannedBody.getSpanEnd(boldIdx),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

        } catch (e: Exception) {
            // Error supplier, never invoked
            val errorSupplier: () -> Throwable = { e }
        }

        cmPageVm.cmPageSpannedBody = spannedBody
    }

    /**
     * Intercepts navigation to show this page while ad blocking is available,
     * Web Shield was never turned on and the page has not been handled yet.
     */
    @StabilityInferred(parameters = 0)
    class Interception : CmInterceptionHelper(), CmWebShieldHelper {

        override val direction: NavDirections get() = MainNavigationDirections.actionGlobalToCmWebshield3()

        override fun shouldIntercept(context: Context?): Boolean {

            // Returns false early when ad blocking is unavailable or Web Shield has been turned on
            // before; the handled flag is read only after both checks pass.
            if (!retrieveAdBlockManager(AppVM.app).available) return false
            if (!webShieldWasNeverTurnedOn()) return false

            // Any stored value other than true, including the false default when nothing is
            // stored, counts as not yet handled, so the page is offered until setHandled runs.
            return globalPropsRepository.getBool(keyBase, false) != true
        }

        override fun setHandled() {

            // Storing true under keyBase makes every later shouldIntercept call return false.
            globalPropsRepository.set(keyBase, true)
        }
    }
}
