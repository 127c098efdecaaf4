/*
 * Keeps the splash screen up until the app has initialized, the network state is known, the terms
 * are accepted and remote config has been fetched, then moves to the browser. onViewCreated seeds
 * the SplashViewModel and starts collectors tied to the view lifecycle, for VPN initialization,
 * the fastest location, connectivity and the view model's navigationConditions. Each collector
 * writes its result into SplashViewModel fields, which outlive the view. Accepting the terms in
 * the Compose UI sets termsAccepted, enables crash reporting, FCM and analytics, and requests
 * remote config. handleRemoteConfig then sets configFetched.
 */
package com.torbelix.android.fragments.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.navArgs
import com.avast.android.core.app.AppInitializer
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.splash.SplashScreen
import com.torbelix.android.core.R
import com.torbelix.android.logic.firebase.CrashManager
import com.torbelix.android.logic.firebase.FcmManager
import com.torbelix.android.logic.firebase.RemoteConfigManager
import com.torbelix.android.logic.firebase.retrieveAnalyticsManager
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.BrandedInitializer
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.vpn.FastestManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Splash screen fragment, shown until the app is initialized and the terms are accepted
 */
@ExperimentalAnimationApi
@AndroidEntryPoint(AMainFragment::class)
class SplashFragment : Hilt_SplashFragment() {

    override val screen = TrackedScreen.SplashScreen

    override val layoutResource = R.layout.fr_splash

    override val currentDestinationId = R.id.nav_splash

    override val modeAware = true

    override val mustValidate: Boolean
        get() = false

    @Inject
    lateinit var fastestManager: FastestManager

    @Inject
    internal lateinit var appInitializer: AppInitializer

    val args: SplashFragmentArgs by navArgs()

    /**
     * The getter always resolves the manager from appContext and the setter discards its argument,
     * so any assignment is ignored.
     */
    override var analyticsManager: AnalyticsManager
        get() = appContext.retrieveAnalyticsManager()
        set(_) {}

    val splashViewModel: SplashViewModel by viewModels()

    /**
     * The overlay theme is used only while modeAwareViewModel reports dark mode. Otherwise the
     * no-title theme is used.
     */
    override val themeResource: Int
        get() = if (modeAwareViewModel.isDark) com.torbelix.android.ui.R.style.TentaTheme_Overlay_SecurePrivate
        else com.torbelix.android.ui.R.style.TentaTheme_NoTitle

    /**
     * Function to update the mayContinue flag depending on the current state of the splash screen
     */
    fun updateMayContinue() {
        // Runs only while a view exists. mayContinue is true only when both appInited and
        // NetworkInfoVM.isConnected are true. For example, appInited true while offline gives
        // false.
        if (view != null)
            splashViewModel.mayContinue =
                splashViewModel.appInited && NetworkInfoVM.isConnected
    }

    private fun onNetworkConnected(connected: Boolean) {
        // The view is read before any work, so the later ViewGroup check uses the view as it was
        // on entry.
        val cachedView = view
        splashViewModel.connected = connected
        if (connected) {
            // The acceptance flag is captured before the asynchronous fetch, so the callback
            // judges the result against the value at request time, not at completion time.
            val cachedTermsAccepted = splashViewModel.termsAccepted
            context?.let { ctx ->
                RemoteConfigManager.fetchRemoteConfig(ctx) { task ->
                    handleRemoteConfig(cachedTermsAccepted, this, task)
                }
            }
        }
        // mayContinue is refreshed only when there is a view that is a ViewGroup, which also
        // covers the null view case.
        if (cachedView is ViewGroup)
            updateMayContinue()
    }

    private fun onVpnCenterInited(inited: Boolean) {
        // Stores the flag first, so that updateMayContinue reads the new value.
        splashViewModel.appInited = inited
        updateMayContinue()
    }

    private fun updateAnimationFinishedStatus(finished: Boolean) {
        splashViewModel.animationFinished = finished
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = super.createView(inflater, group)
        // Compose content is attached only before acceptance. When the terms are already accepted,
        // the ComposeView inside the inflated layout gets no content.
        if (!splashViewModel.termsAccepted) {
            view.findViewById<ComposeView>(R.id.compose_view_splash).setContent {
                val selectedPreset = modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware()
                // A dark theme is used when either the system is dark or the selected preset
                // equals 2.
                ASBTheme(isSystemInDarkTheme() || selectedPreset.value == 2) {
                    // The second argument is true when there is no current account. The callbacks
                    // route link taps to setupLinks, the accept action to onClick with the
                    // fragment's root view, and animation completion to
                    // updateAnimationFinishedStatus.
                    SplashScreen(
                        splashViewModel,
                        clientVM.currentAccount == null,
                        { setupLinks(it) },
                        { onClick(requireView()) },
                        { updateAnimationFinishedStatus(it) })
                }
            }
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Leaves a Crashlytics breadcrumb with the current activity, as onAttach and onCreate also
        // do.
        Firebase.crashlytics.log("TNT-3712 onActivityCreated: $activity")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result to BrandedInitializer, which checks it as the response to
        // the sign-in flow started from the navigation collector.
        BrandedInitializer.checkSignInFlowResponse(this, requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Firebase.crashlytics.log("TNT-3712 onAttach: $context, activity: $activity")
    }

    override fun onClick(v: View) {
        // Returns without changes if the clicked view has no context.
        val context = v.context ?: return
        // Acceptance is recorded before the services are enabled and before the fetch is made. The
        // callback is passed true directly, so a successful fetch sets configFetched whatever the
        // task result is.
        splashViewModel.termsAccepted = true
        CrashManager.enable(context, true)
        FcmManager.enable(context, true)
        analyticsManager.enable(true)
        analyticsManager.recordInteraction(screen, "accepted", "btn-letsgo")
        this.context?.let {
            RemoteConfigManager.fetchRemoteConfig(it) { task ->
                handleRemoteConfig(true, this, task)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Firebase.crashlytics.log("TNT-3712 onCreate: $context, activity: $activity")
    }

    override fun onDestroyView() {
        // The flag is cleared before the base class tears down the view.
        splashViewModel.viewCreated = false
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds appInited synchronously. An app that is already initialized then skips the VPN and
        // fastest-location collectors below.
        splashViewModel.appInited = vpnCenterViewModel.isInitialized(requireContext())
        // This covers a view recreated after acceptance while online. The network collector is not
        // started in that case, so the fetch has to be issued here.
        if (splashViewModel.termsAccepted && splashViewModel.connected)
            context?.let {
                RemoteConfigManager.fetchRemoteConfig(it) { task ->
                    handleRemoteConfig(true, this, task)
                }
            }
        if (!splashViewModel.appInited) {
            val vpnFlow: Flow<Boolean?> = vpnCenterViewModel.isInitializedWithDefaultZone
            val vpnOwner = viewLifecycleOwner
            // Each collector is bound to viewLifecycleOwner and runs only while at least STARTED.
            // It stops below STARTED, restarts on return and ends when the view is destroyed.
            vpnOwner.lifecycleScope.launch {
                vpnOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    vpnFlow.cancellable().collect {
                        // A null emission is treated as not initialized.
                        onVpnCenterInited(it == true)
                        logV { "browserVpnLocation $it" }
                    }
                }
            }
            val browserVpnFlow = fastestManager.getFastestLocationId()
            val browserVpnOwner = viewLifecycleOwner
            browserVpnOwner.lifecycleScope.launch {
                browserVpnOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    browserVpnFlow.cancellable().collect {
                        // Copies each fastest location id into vpnCenterViewModel while the splash
                        // view is started.
                        vpnCenterViewModel.browserVpnLocationId = it
                    }
                }
            }
        }
        if (!splashViewModel.termsAccepted) {
            // Connectivity is watched only until the terms are accepted. Each emission records the
            // state, may trigger a config fetch and refreshes mayContinue.
            val connectedFlow: Flow<Boolean> = NetworkInfoVM.isConnectedFlow
            val connectedOwner = viewLifecycleOwner
            connectedOwner.lifecycleScope.launch {
                connectedOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    connectedFlow.cancellable().collect {
                        onNetworkConnected(it)
                    }
                }
            }
        }
        // viewCreated is set before the navigation collector starts.
        splashViewModel.viewCreated = true
        val navigationFlow: Flow<Boolean> = splashViewModel.navigationConditions
        val navigationOwner = viewLifecycleOwner
        navigationOwner.lifecycleScope.launch {
            navigationOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationFlow.cancellable().collect { shouldNavigate ->
                    val cachedActivity = activity ?: return@collect
                    Logger.BRANDED.v {
                        "should navigate: $shouldNavigate - ${splashViewModel.state()}"
                    }
                    // Navigation happens only on a true emission and only while the fragment's
                    // state is not saved. Emissions that arrive after state saving are dropped.
                    if (shouldNavigate && !isStateSaved) {
                        // Replaces the activity's intent with a bare ACTION_MAIN intent, so later
                        // readers of activity.intent no longer see the launch data.
                        cachedActivity.intent =
                            Intent(Intent.ACTION_MAIN, null)
                        if (BrandedInitializer.isOnboardingSignInRequired(cachedActivity)) {
                            Logger.BRANDED.d {
                                "should navigate, isOnboardingSignInRequired true"
                            }
                            val accountFlow = clientVM.account
                            val accountOwner = viewLifecycleOwner
                            accountOwner.lifecycleScope.launch {
                                accountOwner.whenStarted {
                                    // Only the first account value is read. A null account starts
                                    // the sign-in flow, whose result comes back through
                                    // onActivityResult. Any other value navigates to the browser.
                                    accountFlow.take(1).collect { account ->
                                        Logger.BRANDED.d {
                                            "should navigate, isOnboardingSignInRequired true, account: $account"
                                        }
                                        if (account == null)
                                            BrandedInitializer.startSignInFlow(this@SplashFragment)
                                        else {
                                            Logger.BRANDED.d { "checkAndNavigation second condition checked" }
                                            // The browser destination receives
                                            // args.openAfterOnboarding from this fragment's
                                            // navigation arguments. The branch without sign-in
                                            // below does the same.
                                            navigate(
                                                SplashFragmentDirections.actionGlobalToBrowser(
                                                    args.openAfterOnboarding
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            logV { "checkAndNavigation second condition checked" }
                            navigate(
                                SplashFragmentDirections.actionGlobalToBrowser(
                                    args.openAfterOnboarding
                                )
                            )
                        }
                    }
                }
            }
        }
        splashViewModel.termsAccepted
    }

    fun setupLinks(url: String) {
        // Any URL that contains "privacy" anywhere is recorded as privacy_policy, and every other
        // URL as eula, before it is opened.
        if (url.contains("privacy"))
            analyticsManager.recordInteraction(screen, "privacy_policy")
        else analyticsManager.recordInteraction(screen, "eula")
        // Opens the URL through a generic ACTION_VIEW intent started from the host activity.
        requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {

        /**
         * Receives the fragment explicitly, so the Firebase callbacks update its view model
         * through the reference passed to them.
         */
        private fun handleRemoteConfig(
            cachedTermsAccepted: Boolean,
            fragment: SplashFragment,
            task: Task<*>
        ) {
            // Success is required. After that, either acceptance at request time or a task result
            // of true is enough. For example, a successful task with terms not accepted and a
            // false result gives false, while the same task with terms accepted gives true.
            val configFetched = task.isSuccessful && (cachedTermsAccepted || task.result == true)
            if (configFetched) {
                logV { "remote config fetched and updated!" }
                // The flag is only ever set to true here, never reset.
                fragment.splashViewModel.configFetched = configFetched
            }
            // Failure is logged separately from the flag, based on whether the task carries an
            // exception.
            if (task.exception != null)
                logV { "remote config failed to fetch!" }
        }
    }
}
