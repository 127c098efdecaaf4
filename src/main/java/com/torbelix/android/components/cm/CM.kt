@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package com.torbelix.android.components.cm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions
import com.torbelix.android.components.cm.cards.CmCard
import com.torbelix.android.components.cm.cards.CmDefaultAppCard
import com.torbelix.android.components.cm.cards.CmForcedProCard
import com.torbelix.android.components.cm.cards.CmSetPinCard
import com.torbelix.android.components.cm.cards.CmVpn2Card
import com.torbelix.android.components.cm.cards.CmWebShield2Card
import com.torbelix.android.components.cm.cards.CmWhatsNewCard
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.fragments.main.cm.CmConfirmAccountFragment
import com.torbelix.android.fragments.main.cm.CmCustomModesFragment
import com.torbelix.android.fragments.main.cm.CmDefaultAppFragment
import com.torbelix.android.fragments.main.cm.CmDisabledCustomModeChoiceFragment
import com.torbelix.android.fragments.main.cm.CmModesReworkNoticeFragment
import com.torbelix.android.fragments.main.cm.CmPermCamera1Fragment
import com.torbelix.android.fragments.main.cm.CmPermCamera2Fragment
import com.torbelix.android.fragments.main.cm.CmPermDWVPNFragment
import com.torbelix.android.fragments.main.cm.CmPermStorageFragment
import com.torbelix.android.fragments.main.cm.CmRewardsPromoCodeFragment
import com.torbelix.android.fragments.main.cm.CmRewardsRefereeFragment
import com.torbelix.android.fragments.main.cm.CmRewardsReferrerFragment
import com.torbelix.android.fragments.main.cm.CmRewardsSignInFragment
import com.torbelix.android.fragments.main.cm.CmVpn1Fragment
import com.torbelix.android.fragments.main.cm.CmWebShield1Fragment
import com.torbelix.android.fragments.main.cm.CmWebShield3Fragment
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.livedata.SingleFireLiveData

/**
 * Each entry carries its own interception rules. VPN_3 and VPN_4 use the base helper, whose
 * shouldIntercept always returns false, so they never intercept and always report handled.
 */
enum class CM(internal val interceptionDetails: CmInterceptionHelper = CmInterceptionHelper()) {
    VPN_1(CmVpn1Fragment.Interception()),
    VPN_2(CmVpn2Card.Interception()),
    VPN_3(),
    VPN_4(),
    CUSTOM_MODES(CmCustomModesFragment.Interception()),
    WEB_SHIELD_1(CmWebShield1Fragment.Interception()),
    WEB_SHIELD_2(CmWebShield2Card.Interception()),
    WEB_SHIELD_3(CmWebShield3Fragment.Interception()),
    SET_PIN(CmSetPinCard.Interception()),
    DEFAULT_APP(CmDefaultAppCard.Interception()),
    DEFAULT_APP_PAGE(CmDefaultAppFragment.Interception()),
    PERM_DWVPN(CmPermDWVPNFragment.Interception()),
    PERM_STORAGE(CmPermStorageFragment.Interception()),
    PERM_CAMERA_1(CmPermCamera1Fragment.Interception()),
    PERM_CAMERA_2(CmPermCamera2Fragment.Interception()),
    WHATS_NEW(CmWhatsNewCard.Interception()),
    CONFIRM_ACCOUNT(CmConfirmAccountFragment.Interception()),
    REWARDS_PROMO_CODE(CmRewardsPromoCodeFragment.Interception()),
    REWARDS_REFEREE(CmRewardsRefereeFragment.Interception()),
    REWARDS_REFERRER(CmRewardsReferrerFragment.Interception()),
    REWARDS_SIGN_IN(CmRewardsSignInFragment.Interception()),
    FORCED_PRO(CmForcedProCard.Interception()),
    DISABLED_CUSTOM_MODE_CHOICE(CmDisabledCustomModeChoiceFragment.Interception()),
    MODES_REWORK_NOTICE(CmModesReworkNoticeFragment.Interception()),
    ;

    /**
     * Tests whether this page is to be displayed and eventually shows it.
     *
     * @param sourceFragment The fragment that tries to intercept this CM page.
     * @return [SingleFireLiveData] emitting <tt>true</tt> when the page was intercepted
     * or <tt>false</tt> otherwise.
     */
    @JvmOverloads
    fun tryIntercept(sourceFragment: AMainFragment?,
                     navOptions: NavOptions? = null,
                     displayCmCard: ((forceTest: Boolean, cmCard: CmCard) -> Unit)? = null,
                     cmCard: CmCard? = null
    ): SingleFireLiveData<Boolean> =
        MutableLiveData<Boolean>().apply {
            // The check runs on the disk IO executor because shouldIntercept is a worker-thread
            // call that may read stored props.
            AppExecutor.launchOnDiskIO {
                // A detached fragment yields a null context, so the result is false without any
                // display.
                val context = sourceFragment?.context
                val shouldIntercept = interceptionDetails.shouldIntercept(context)
                if (context != null && shouldIntercept) {
                    // Navigation and card display touch the UI, so they are moved back to the main
                    // thread after the check.
                    AppExecutor.launchOnMainThread {
                        val res = handleCmManifest(shouldIntercept, sourceFragment, navOptions, displayCmCard, cmCard)
                        // Marked handled only on success, so a failed display or navigation is
                        // tried again on a later call.
                        if (res) interceptionDetails.setHandled()
                        postValue(res)
                    }
                } else postValue(false)
            }
        }.let(::SingleFireLiveData)

    /**
     * Actually handles this CM page, that can be either shown
     * or not because it already was.
     *
     * @param sourceFrg The fragment that tries to intercept this page.
     * @param navOptions The [NavOptions] to be used with regular navigation.
     * @param displayCmCard The function that displays the CM card.
     * @param cmCard The referral CM card
     * @return <tt>true</tt> when this CM page was intercepted and will show, or
     *  <tt>false</tt> when it was not shown or its display/navigation failed.
     */
    fun handleCmManifest(shouldIntercept: Boolean,
                         sourceFrg: AMainFragment?,
                         navOptions: NavOptions?,
                         displayCmCard: ((forceTest: Boolean, cmCard: CmCard) -> Unit)? = null,
                         cmCard: CmCard? = null
    ): Boolean {
        // Checked again because this method is public and can be called without tryIntercept.
        if (sourceFrg == null || !shouldIntercept) return false
        // When a card is given, only the card path is used. A missing display function returns
        // false instead of falling back to navigation.
        if (cmCard != null) {
            // Prevails over fragment intercept
            if (displayCmCard == null) return false
            try {
                displayCmCard(true, cmCard)
            } catch (e: Exception) {
                return false
            }
        } else {
            try {
                // A helper without a direction cannot navigate, so the page counts as not
                // intercepted and is not marked handled.
                if (interceptionDetails.direction == null) return false
                sourceFrg.startNavigationForResult(interceptionDetails.direction!!, navOptions, null)
            } catch (e: Exception) {
                return false
            }
        }
        // True means the display or navigation was started, not that the user finished the page.
        return true
    }

    /**
     * Actually handles this CM page, forcing a display.
     *
     * @param sourceFrg The fragment that tries to intercept this page.
     * @param displayCmCard The function that displays the CM card.
     * @param cmCard The referral CM card
     * @return <tt>true</tt> when this CM card was displayed or
     *  <tt>false</tt> when it was not shown or its display failed.
     */
    fun showCard(
        sourceFrg: AMainFragment?,
        displayCmCard: ((forceTest: Boolean, cmCard: CmCard) -> Unit)? = null,
        cmCard: CmCard
    ): Boolean {
        // This skips shouldIntercept and never calls setHandled, so a forced card leaves the
        // stored handled state unchanged.
        if (sourceFrg != null && displayCmCard != null) {
            try {
                displayCmCard(true, cmCard)
                return true
            } catch (e: Exception) {
                // A failed display counts as not shown
            }
        }
        return false
    }

    /**
     * Tests whether this page has been already handled.
     *
     * @param context The context used to evaluate the interception.
     * @return <tt>true</tt> when this CM page has been executed and <tt>false</tt> otherwise.
     */
    fun isHandled(context: Context) = { "CM $this proposed interception" }().let {
        // This is just the inverse of shouldIntercept. It runs on the calling thread, although
        // that check is marked for worker threads.
        !interceptionDetails.shouldIntercept(context)
    }
}
