/*
 * Drives the upsell page: a Compose carousel hosted in a layout view, wired to callbacks that
 * close the page, open disclaimer links, start sign-in and start a purchase. The variant chosen at
 * construction picks the tracked screen and the purchase tier, and is sent with analytics events
 * together with the navigation source. Once the view exists, a pro-status flow is collected while
 * the view is started and leaves the page when pro turns true. Tier loading and licensing checks
 * start from setupNetworkWarning, and a valid licence either returns to main content or opens the
 * account settings page.
 */
package com.torbelix.android.fragments.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.avast.android.core.account.AccountState
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.mycomm.account.AccountManager
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.activities.ATentaActivity
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.analytics.IT
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.upsell.BillingPeriod
import com.torbelix.android.components.upsell.UpsellUI
import com.torbelix.android.components.upsell.UpsellVariant
import com.torbelix.android.composables.upsell.UpsellCarousel
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.BrandedInitializer
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

/**
 * Fragment showing the upsell (pro purchase) page
 */
@AndroidEntryPoint(AMainFragment::class)
@ExperimentalMaterialApi
@ExperimentalPagerApi
class UpsellFragment :
    Hilt_UpsellFragment(),
    UpsellVariant {
    /** The account manager handle (injected)  */
    @Inject
    lateinit var accountManager: AccountManager

    /** The billing manager handle (injected)  */
    @Inject
    lateinit var billingManager: BillingManager

    /** The main content viewmodel  */
    private val mainContentViewModel by activityViewModels<MainContentViewModel>()

    /** The upsell viewmodel  */
    private val upsellVM by viewModels<UpsellViewModel>()

    /** the source of navigation to the upsell page  */
    private var navSrc = -100L

    override val layoutResource = R.layout.fr_upsell

    /** the current upsell variant  */
    private val variant = fetchCurrentVariant()

    /**
     * Maps variants 1 to 6 onto their own tracked screens; any other value, including 0 or a
     * negative one, is reported as the second variant's screen.
     */
    override val screen: TrackedScreen
        get() = when (variant) {
            1 -> TrackedScreen.UpsellV1
            2 -> TrackedScreen.UpsellV2
            3 -> TrackedScreen.UpsellV3
            4 -> TrackedScreen.UpsellV4
            5 -> TrackedScreen.UpsellV5
            6 -> TrackedScreen.UpsellV6
            else -> TrackedScreen.UpsellV2
        }

    override val currentDestinationId = R.id.nav_upsell

    /**
     * Inflates the base layout and hands the variant and screen to the view model before setting
     * the Compose content. The carousel is only emitted when the fragment's view is set at
     * composition time.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        upsellVM.upsellVariant = variant
        upsellVM.screen = screen
        view.findViewById<ComposeView>(R.id.compose_view_upsell).setContent {
            ASBTheme {
                if (this@UpsellFragment.view != null) {
                    UpsellCarousel(
                        navSource = navSrc,
                        immediateClose = this::close,
                        setupDisclaimerLink = this::setupDisclaimerLink,
                        onBtnLoginClick = this::startLoginFlow,
                        onPurchaseBtn = this::onPurchaseClick
                    )
                }
            }
        }
        return view
    }

    /**
     * Return the current upsell variant
     */
    override fun fetchCurrentVariant() = super<UpsellVariant>.fetchCurrentVariant()

    /**
     * Close the upsell page
     */
    fun close() {
        // Records the close and clears the view model state before leaving.
        analyticsManager.record(IT.UPSELL_CLOSE)
        upsellVM.clear()
        // When the page was reached straight from onboarding, navigating up would go back to
        // onboarding, so the stack is popped to main content instead; otherwise normal up
        // navigation applies.
        if (navController?.previousBackStackEntry?.destination?.id == R.id.nav_onboarding) popBackStack(R.id.nav_main, false) else navigateUp()
    }

    /**
     * When back is pressed, close the upsell page
     */
    override fun onBackPressed() = close()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navSrc keeps its -100 default until here, and a zero argument is mapped back to that
        // same default, so purchase and sign-in analytics never report 0 as the source.
        navSrc = navArgs<UpsellFragmentArgs>().value.navSrc.toLong()
        if (navSrc == 0L) navSrc = -100L

        val proFlow: Flow<Boolean> = upsellVM.getProFlow()
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels
            // it when the view stops, so no navigation is attempted while stopped.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                proFlow.cancellable().collect {
                    // False emissions are ignored. When pro becomes true the page leaves to main
                    // content; if main content is not on the back stack that pop returns false and
                    // a single pop is done instead.
                    if (it && !popBackStack(R.id.nav_main, false)) popBackStack()
                }
            }
        }

        setupNetworkWarning()

        Logger.v { "current upsell is $variant" }
    }

    /**
     * Extends the base hook with two asynchronous setups: tiers are loaded with prices computed
     * for the current navSrc, and licensing is checked against the host activity.
     */
    override fun setupNetworkWarning() {
        super.setupNetworkWarning()
        lifecycleScope.launch {
            upsellVM.initTiers(viewLifecycleOwner) {
                upsellVM.updatePrices(
                    requireContext(),
                    navSrc
                )
            }
        }
        upsellVM.initLicensing(requireActivity()) { f ->
            Logger.BILLING.v { "$f" }
            // A null result or an invalid licence ends here; only a valid one leads away from the
            // page.
            if (f?.valid != true) return@initLicensing

            // Runs on the main thread because both branches navigate or start an activity.
            CoroutineScope(Dispatchers.Main).launch {
                // A signed-out client with a valid licence proposes an action and returns to main
                // content; any other account state opens the account page.
                if (upsellVM.getClientState() == AccountState.SIGNED_OUT) {
                    // The callback may arrive after the fragment has left, so the context and
                    // isAdded checks keep it from navigating a detached fragment.
                    if (null != context && isAdded) {
                        mainContentViewModel.proposeAction(13)
                        upsellVM.clear()
                        popBackStack(R.id.nav_main, false)
                    }
                } else goToMyAccount()
            }
        }
    }

    /**
     * Go to the my account page
     */
    private fun goToMyAccount() {
        // Does nothing when the fragment has no activity.
        activity?.run {
            try {
                Intent(this, MainActivity::class.java).apply {
                    data = Uri.parse(LinkManager.current().deeplinkScheme + "://settings/myaccount")
                    putExtra("page", "myaccount")
                    Logger.v { "loading $this" }
                    this@run.startActivity(this)
                }
            } catch (e: Exception) {
                Logger.et { e }
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * When purchase event triggered, start purchasing process
     */
    private fun onPurchaseClick(period: BillingPeriod) {
        val trial = upsellVM.isTrial
        val ui = UpsellUI.forVariant(variant)
        // A trial tier is requested when the view model flags a trial or the variant's UI only
        // offers trials; for example, with isTrialOnly true and isTrial false the trial tier of
        // the chosen period is still requested.
        val tier = upsellVM.getTier(period, trial || ui.isTrialOnly)

        Logger.BILLING.d { "starting purchase v$variant of ${if (trial) "trial" else "buynow"} / $period --> $tier" }

        // Without a tier there is no purchase and no analytics event, only an error log.
        if (null == tier) { Logger.e { "could not fetch tier for ${if (trial) "trial" else "buynow"} with null tier for upsell v$variant, billing period $period" } }
        else {
            Logger.BILLING.i { "start purchasing of $tier" }
            Logger.v { "nav source is $navSrc" }
            // The call-to-action label is btn-monthly-tier when the tier's sku matches the month
            // period, otherwise btn-yearly-tier; a null sku is sent as N/A.
            analyticsManager.recordInteraction(
                screen.groupName,
                upsellVM.getScreenId(trial),
                "cta",
                if (BillingPeriod.MONTH.matches(tier.sku)) "btn-monthly-tier" else "btn-yearly-tier",
                mapOf(
                    "tier_sku" to StringUtils.defaultString(tier.sku, "N/A"),
                    "nav_src" to navSrc,
                    "event_label" to navSrc,
                    "variation" to variant.toLong()
                )
            )

            // The purchase only starts when the host activity is an ATentaActivity; otherwise the
            // click stops after analytics.
            requireActivity().run { if (this is ATentaActivity) purchase(billingManager, accountManager, tier, null) }
        }
    }

    /**
     * Start the sign-in flow to restore a purchase
     */
    private fun startLoginFlow() {
        // Records the restore-purchase click before the fragment is handed to the sign-in flow.
        analyticsManager.recordInteraction(screen.groupName, upsellVM.getScreenId(upsellVM.isTrial), "closed", "btn-restore-purchase",
            mapOf(
                "event_label" to navSrc,
                "variation" to variant.toLong()
            )
        )
        BrandedInitializer.startSignInFlow(this)
    }

    /**
     * Open the disclaimer link in the main content and leave the upsell page
     */
    private fun setupDisclaimerLink(url: String) {
        // Blank urls are ignored entirely. A url containing privacy is tracked as privacy_policy,
        // and any other url as eula.
        if (StringUtils.isNotBlank(url)) {
            analyticsManager.recordInteraction(
                screen,
                if (url.contains("privacy")) "privacy_policy" else "eula"
            )
            // The url goes to the activity-scoped view model, which outlives this page, so it is
            // still held there after the page is popped.
            mainContentViewModel.proposeContent(0L, url)
            upsellVM.clear()
            popBackStack(R.id.nav_main, false) // close the upsell page
        }
    }
}
