/*
 * Shows the onboarding flow in a Compose view, picking the V3 screens or the V4 carousel from
 * OnboardinManager.currentVersion and falling back to RC.ONBOARDING_VERSION when that value
 * matches neither. Callbacks from the composables come back into this fragment. Its handlers mark
 * onboarding completed through OnboardinManager.setCompleted, record an analytics interaction, and
 * then navigate or pop the back stack. Activity-scoped view models hold the skipping flag, current
 * page and active zone, so that state outlives this view. For V3 it also watches the security scan
 * flow and restarts the scan whenever the flow emits null.
 */
package com.torbelix.android.fragments.main.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.preference.PreferenceManager
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.onboarding.v3.OnboardingV3Screens
import com.torbelix.android.composables.onboarding.v4.OnboardingV4Carousel
import com.torbelix.android.core.R
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.foreground.SecurityScanViewModel
import com.torbelix.android.logic.OnboardinManager
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.BrandedNavigator
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.TentaUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import com.torbelix.android.ui.R as ASBThemeR

/**
 * Onboarding fragment
 */
@AndroidEntryPoint(AMainFragment::class)
@ExperimentalPagerApi
@ExperimentalAnimationApi
class OnboardingFragment : Hilt_OnboardingFragment() {

    /**
     * V1, V2 and V6 are never branched on here, so those values fall through to the RC check and
     * then to the V4 defaults.
     */
    companion object {
        /**
         * onboarding versions
         */
        @Deprecated("") const val ONBOARDING_V1 = 1L
        @Deprecated("") const val ONBOARDING_V2 = 2L
        @Deprecated("") const val ONBOARDING_V3 = 3L
        @Deprecated("") const val ONBOARDING_V4 = 4L
        @Deprecated("") const val ONBOARDING_V5 = 5L
        @Deprecated("") const val ONBOARDING_V6 = 6L
    }

    /** VM */
    private val mainContentViewModel: MainContentViewModel by activityViewModels()
    /**
     * Activity-scoped, so isSkipping, currentPage and activeZoneId survive recreation of this
     * fragment's view.
     */
    private val onboardingVM: OnboardingViewModel by activityViewModels()
    val securityScanVM: SecurityScanViewModel by activityViewModels()

    /**
     * Read once when the fragment is constructed. It must stay declared above screen, whose
     * initializer calls getTrackedScreen and reads this value.
     */
    private val onboardingVersion = OnboardinManager.currentVersion
    /**
     * Fixed at construction; it tags every analytics call here, and its id is passed to the upsell
     * action.
     */
    override val screen: TrackedScreen = getTrackedScreen()

    /** Layout */
    override val layoutResource: Int
        get() = R.layout.fr_onboarding

    override val currentDestinationId: Int
        get() = R.id.nav_onboarding

    /**
     * Returns a color resource id, not a resolved color.
     */
    fun getBackground(): Int {
        return ASBThemeR.color.background
    }

    // region C/P
    override fun onBackPressed() {
        // isSkipping is set before setCompleted reads it, so completion is stored as skipped. The
        // V3 skip, V4 skip and V4 start-browsing callbacks all end here.
        onboardingVM.isSkipping = true
        analyticsManager.recordInteraction(screen, "closed", "btn-skip")
        OnboardinManager.setCompleted(requireContext(), onboardingVM.isSkipping)
        // Only V5 can lead to the upsell screen, and only when UpgradeManager.available is true;
        // every other case just pops back.
        if (onboardingVersion == ONBOARDING_V5) {
            if (UpgradeManager.available) {
                navigate(OnboardingFragmentDirections.actionGlobalToUpsell(screen.id))
            } else {
                popBackStack()
            }
        } else {
            popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only V3 restarts the scan and restores the page. If only RC selects V3, the V3 screens
        // show but this block does not run.
        if (onboardingVersion == ONBOARDING_V3) {
            val scanFlow: Flow<Any?> = securityScanVM.scanFlow
            val owner = viewLifecycleOwner
            // restart the scan whenever no scan result is available while the view is started
            owner.lifecycleScope.launch {
                // Collection runs only while the view is at least STARTED and is relaunched each
                // time it returns there; viewLifecycleOwner's scope ties it to the view, not the
                // fragment.
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    scanFlow.cancellable().collect {
                        // Null means no scan result is available; non-null values are ignored.
                        if (it == null) {
                            securityScanVM.restartScan(requireContext())
                        }
                    }
                }
            }
            // Reapplies the stored page to the newly created view.
            onboardingVM.applyPage(view, onboardingVM.currentPage)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = super.createView(inflater, container)
        v.findViewById<ComposeView>(R.id.compose_view_onboarding).setContent {
            // Nothing provides this local, so .current returns its default, the host activity, and
            // Compose viewModel() calls resolve to the activity's store.
            val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }
            CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner.current) {
                ASBTheme {
                    // The stored version wins, and V4 and V5 share the carousel; only otherwise
                    // does RC decide. For example, a stored 6 with an RC value of 3 shows the V3
                    // screens.
                    if (onboardingVersion == ONBOARDING_V3) {
                        OnboardingV3Screens(
                            onSkipOnboarding = ::onBackPressed,
                            onStartBrowsingPressed = ::onContinueBtnPressed,
                            onClickUrl = ::setupLinks
                        )
                    } else if (onboardingVersion == ONBOARDING_V4 || onboardingVersion == ONBOARDING_V5) {
                        OnboardingV4Carousel(
                            onSkipOnboarding = ::onBackPressed,
                            onStartBrowsingPressed = ::navigateToNtp,
                            onFeedback = ::onFeedback
                        )
                    } else if (RC.ONBOARDING_VERSION.long == ONBOARDING_V3) {
                        OnboardingV3Screens(
                            onSkipOnboarding = ::onBackPressed,
                            onStartBrowsingPressed = ::onContinueBtnPressed,
                            onClickUrl = ::setupLinks
                        )
                    } else { // ONBOARDING_V4
                        OnboardingV4Carousel(
                            onSkipOnboarding = ::onBackPressed,
                            onStartBrowsingPressed = ::navigateToNtp,
                            onFeedback = ::onFeedback
                        )
                    }
                }
            }
        }
        return v
    }
    // endregion

    private fun navigateToNtp() {
        // Then delegates to onBackPressed, which records "closed" as well, so one tap logs two
        // interactions and marks onboarding as skipped.
        analyticsManager.recordInteraction(
            screen,
            "accepted",
            "btn-start-secure-browsing"
        )
        onBackPressed()
    }

    /**
     * V3
     */
    private fun onContinueBtnPressed() {
        onboardingVM.isSkipping = false
        // Completion is stored as not skipped here.
        OnboardinManager.setCompleted(requireContext(), false)
        val zoneId = onboardingVM.activeZoneId
        val zoneModel = zoneViewModel.getZoneModel(zoneId)
        // popUpTo on this destination, inclusive, removes onboarding from the back stack. If
        // navController is null, nothing navigates but the interaction below is still recorded.
        navController?.navigate(
            OnboardingFragmentDirections.actionGlobalToSecurityscan(zoneModel!!),
            NavOptions.Builder().setPopUpTo(currentDestinationId, true).build()
        )
        analyticsManager.recordInteraction(
            TrackedScreen.OnboardingV3Completed,
            "accepted",
            "btn-continue"
        )
    }

    fun setupLinks(privacyPolicyLink: String) {
        if (StringUtils.isNotBlank(privacyPolicyLink)) {
            // A link containing "eula" records "eula", and any other non-blank link records
            // "privacy_policy". A blank link records nothing but still completes onboarding.
            val action = if (privacyPolicyLink.contains("eula")) "eula" else "privacy_policy"
            analyticsManager.recordInteraction(screen, action)
        }
        onboardingVM.isSkipping = true
        OnboardinManager.setCompleted(requireContext(), onboardingVM.isSkipping)
        // apply() writes the flag asynchronously.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            .putBoolean("Tenta.Key.Onboard.ThankYou.Shown", true)
            .apply()
        // Hands the link to the main content with 0L, then pops back to nav_main without removing
        // it.
        mainContentViewModel.proposeContent(0L, privacyPolicyLink)
        popBackStack(R.id.nav_main, false)
    }

    /**
     * V4
     */
    private fun onFeedback(feedbackId: String) {
        // Only "contact-us" is handled; any other id does nothing.
        if (StringUtils.equals(feedbackId, "contact-us")) {
            val feedbackDirection =
                try {
                    // Any exception, including from reading clientVM.client, falls back to the
                    // email intent.
                    BrandedNavigator.getFeedbackDirection(clientVM.client.isPro)
                } catch (e: Exception) {
                    null
                }
            if (feedbackDirection == null) {
                // Email to the support address, with the subject and body taken from string
                // resources.
                startActivity(
                    TentaUtils.getEmailIntent(
                        LinkManager.current().supportEmailAddress,
                        getString(ASBThemeR.string.contact_us_subject),
                        getString(ASBThemeR.string.feedback)
                    )
                )
            } else {
                navigate(feedbackDirection)
            }
        }
    }


    /**
     * Tracking
     */
    private fun getTrackedScreen(): TrackedScreen {
        // Follows the same order as createView's choice, except that V4 and V5 get separate
        // tracked screens.
        return when {
            onboardingVersion == ONBOARDING_V3 -> TrackedScreen.OnboardingV3
            onboardingVersion == ONBOARDING_V4 -> TrackedScreen.OnboardingV4
            onboardingVersion == ONBOARDING_V5 -> TrackedScreen.OnboardingV5
            RC.ONBOARDING_VERSION.long == ONBOARDING_V3 -> TrackedScreen.OnboardingV3
            else -> TrackedScreen.OnboardingV4 // V4
        }
    }
}
