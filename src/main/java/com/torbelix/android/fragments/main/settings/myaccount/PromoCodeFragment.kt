/*
 * Shows a promo-code screen. A Compose UI inside the fragment's layout lets the user enter a code,
 * which goes to the reward manager with the client's access token. The result comes back as a
 * toast posted to the main thread: a readable period on success, otherwise the raw result. The
 * code field starts from the navigation arguments and is saved across recreation. Links open
 * reward history or refer-a-friend, and error text comes from the view model's state flow.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.PromoCodeScreen
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.core.R
import com.torbelix.android.reward.RewardManager
import com.torbelix.android.reward.apply.ApplyRewardResponse
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.UIUtils
import com.torbelix.android.utils.collectAsStateLifecycleAware
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.apache.commons.lang3.StringUtils

@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@AndroidEntryPoint(AMainFragment::class)
class PromoCodeFragment : Hilt_PromoCodeFragment() {

    /**
     * Fragment-scoped view model whose errorTextStateFlow supplies the error text shown under the
     * field.
     */
    private val promoCodeViewModel: PromoCodeViewModel by viewModels()
    @Inject
    lateinit var rewardManager: RewardManager

    /**
     * This layout must contain compose_view_promo_code, which createView looks up and fills with
     * Compose content.
     */
    override val layoutResource: Int = R.layout.fr_promo_code
    override val screen: TrackedScreen = TrackedScreen.MyAccountRewardsPromoCode
    override val currentDestinationId: Int = R.id.nav_promo_code
    @StyleRes
    override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

    /**
     * Codes that are null or shorter than 3 characters are dropped without a request: "AB" does
     * nothing, while "ABC" is sent to applyReward.
     */
    private fun activateCode(code: String?) {
        if (null != code && code.length >= 3) {
            // Toasts are posted to the main looper, so showToast runs on the UI thread whichever
            // thread delivers this callback.
            rewardManager.applyReward(clientVM.accessToken, code) { result ->
                tktDebug { "applied reward $code --> $result" }
                if (result is ApplyRewardResponse.ApplyRewardSuccess) {
                    try {
                        // Only a success result gets a period string. A null string or an
                        // exception here falls through to the raw-result toast below.
                        val periodString = UIUtils.getPeriodString(context, result.period)
                        if (periodString != null) {
                            val uiHandler = Handler(Looper.getMainLooper())
                            uiHandler.post(Runnable { showToast(periodString) })
                            // Returning here keeps the raw-result toast from also being shown
                            // after the period toast.
                            return@applyReward
                        }
                    } catch (e: Exception) {
                        // The exception is logged, and control then continues to the raw-result
                        // toast.
                        tktError { e }
                    }
                }
                // no readable period: report the raw result
                val uiHandler = Handler(Looper.getMainLooper())
                uiHandler.post(Runnable { showToast(result) })
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)

        val composeView: ComposeView = view.findViewById(R.id.compose_view_promo_code)
        composeView.setContent {
            ASBTheme {
                // Composition is skipped while the fragment has no view. When it exists, it is
                // passed to PromoCodeScreen.
                this@PromoCodeFragment.view?.let { theView: View ->
                    val errorText = promoCodeViewModel.errorTextStateFlow.collectAsStateLifecycleAware()

                    val args = PromoCodeFragmentArgs.fromBundle(requireArguments())

                    // TextFieldValue.Saver keeps both the text and the selection across
                    // recreation. The first value is the promo code from the arguments, or empty
                    // text if there is none.
                    var promoCodeValue by rememberSaveable(stateSaver = TextFieldValue.Saver) {
                        mutableStateOf(TextFieldValue(text = args.promoCode ?: ""))
                    }

                    // A code arriving through the arguments is activated as soon as the screen
                    // composes. activateCode still applies its 3-character minimum.
                    if (promoCodeValue.text.isNotEmpty()) {
                        activateCode(promoCodeValue.text)
                    }

                    // The redeem button starts enabled only for non-blank text. onPromoCodeChange
                    // keeps it in step as the user edits.
                    var applyEnabled by rememberSaveable {
                        mutableStateOf(promoCodeValue.text.isNotBlank())
                    }

                    PromoCodeScreen(
                        view = theView,
                        promoCode = promoCodeValue,
                        onPromoCodeChange = {
                            promoCodeValue = it
                            applyEnabled = it.text.isNotBlank()
                        },
                        onClickRewardHistory = {
                            tktDebug { "clicked link $it on ${this@PromoCodeFragment::class.java.simpleName}" }
                            if (StringUtils.isNotBlank(it)) {
                                // Navigation happens only when the clicked link text is not blank.
                                val action =
                                    PromoCodeFragmentDirections.actionGlobalToRewardHistory()
                                navigate(action)
                            }
                        },
                        onClickReferAFriend = {
                            tktDebug { "clicked link $it on ${this@PromoCodeFragment::class.java.simpleName}" }
                            if (StringUtils.isNotBlank(it)) {
                                // Popping up to this destination, inclusive, removes the
                                // promo-code screen from the back stack. Single-top avoids
                                // stacking a duplicate refer-a-friend screen.
                                val navOptions =
                                    NavOptions.Builder().setPopUpTo(currentDestinationId, true)
                                        .setLaunchSingleTop(true).build()
                                val action =
                                    PromoCodeFragmentDirections.actionGlobalToReferAFriend()
                                navigate(action, navOptions)
                            }
                        },
                        onClickRedeem = {
                            analyticsManager.recordInteraction(
                                screen = screen,
                                action = "submit_promo_code"
                            )
                            activateCode(promoCodeValue.text)
                        },
                        errorText = errorText.value,
                        enableRedeem = applyEnabled
                    )
                    // Called from within the composition, after PromoCodeScreen has been emitted.
                    setupNetworkWarning()
                }
            }

        }
        // The returned view is the inflated layout, whose ComposeView now holds the screen
        // content.
        return view
    }
}
