/*
 * Drives this brand's startup: navigation follows the licensing setup status, showing the
 * licensing feature until setup is done and the secure browser feature afterwards. initNavigation
 * collects startDestinationFlow while the activity is started and rebuilds the graph through
 * setupNavHostFragment when the emitted feature changes or the controller has no destination.
 * State kept on the object, currentFeatureId and licenseSetupDone, outlives each activity, so a
 * recreated activity sees what earlier ones recorded. initApp watches for a signed-in account and
 * clears the onboarding flag that isOnboardingSignInRequired reads, and sign-in results return
 * under request code 2100.
 */
package com.torbelix.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.navOptions
import androidx.preference.PreferenceManager
import com.avast.android.secure.browser.billing.licensingFeature
import com.avast.android.secure.browser.billing.licenseAsFlow
import com.avast.android.secure.browser.billing.setupAsFlow
import com.pritario.appsdk.App
import com.pritario.appsdk.Feature
import com.pritario.appsdk.FeatureStatus
import com.pritario.appsdk.addFeatureListNavGraph
import com.pritario.appsdk.handleDeepLink
import com.pritario.appsdk.requireApp
import com.pritario.appsdk.setGraph
import com.evtevo.authenticator.account.AccountManager
import com.lanretro.nlt.CCActionResult
import com.lanretro.nlt.NortonLicensing
import com.torbelix.android.activities.ATentaActivity
import com.torbelix.android.activities.restart
import com.torbelix.android.client.model.retrieveClientManager
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.repo.AppVM
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.pritario.appsdk.findWithId
import com.torbelix.android.features.SecureBrowserFeature

/**
 * Throws when no feature with the id securebrowser is among the app's features.
 */
val App.secureBrowserFeature: SecureBrowserFeature
    get() = features.findWithId<SecureBrowserFeature>("securebrowser")!!

object BrandedInitializer : BrandedInitializerProtocol {
    private val startNavGraphId = R.navigation.navigation_graph_intro
    private val navHostFragmentId = com.torbelix.android.logic.R.id.main_nav_host_fragment

    /**
     * Feature id whose graph is installed; compared with each emission so an unchanged feature
     * does not rebuild the graph.
     */
    private var currentFeatureId: String? = null
    /**
     * Set once a DONE setup status is seen; nothing here clears it.
     */
    private var licenseSetupDone = false

    private val bypassLicenseAndAuth = false

    private val app: App
        get() = AppVM.app.requireApp()

    /**
     * distinctUntilChanged drops repeated statuses and flatMapLatest switches to the newest one;
     * every emission is a one-element list whose first feature is what the graph shows. Statuses
     * other than REQUIRED and DONE yield an empty flow, so nothing is emitted and the current
     * graph stays.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun startDestinationFlow(): Flow<List<Feature>> =
        app.licensingFeature.setupAsFlow().distinctUntilChanged().flatMapLatest { setup ->
            when {
                bypassLicenseAndAuth -> {
                    app.onStart()
                    app.createFeatures()
                    flowOf(listOf(app.secureBrowserFeature))
                }

                setup == FeatureStatus.Setup.REQUIRED -> flowOf(
                    listOf(
                        app.licensingFeature
                    )
                )

                // Records completed setup before emitting, so isOnboardingSignInRequired reads the
                // stored flag from then on.
                setup == FeatureStatus.Setup.DONE -> {
                    licenseSetupDone = true
                    flowOf(listOf(app.secureBrowserFeature))
                }

                else -> {
                    Logger.BRANDED.d { "empty setup flow... for $setup" }
                    emptyFlow()
                }
            }
        }

    /**
     * Restores the saved navigation state first, then inflates the intro graph, appends the
     * feature graphs and installs the result; navGraphs[0] is the first feature's graph and must
     * exist.
     */
    private fun setupNavHostFragment(
        activity: ATentaActivity,
        savedInstanceState: Bundle?,
        feature: List<Feature>
    ): Boolean {
        val navController = activity.navController!!
        restoreNavState(activity, savedInstanceState, navController)
        val navGraph = navController.navInflater.inflate(startNavGraphId)
        val navGraphs = navGraph.addFeatureListNavGraph(navController.navInflater, feature)
        // update the navigation action to match the pushed navigation graph
        val oldAction = navGraph.getAction(R.id.action_global_home)!!
        // The new action targets the first feature graph and pops up to it inclusively, so going
        // home replaces that graph instead of stacking another copy; single-top, restore-state,
        // animations (-1 when unset) and default arguments carry over from the old action.
        navGraph.putAction(R.id.action_global_home, NavAction(navGraphs[0]!!.id, navOptions {
            launchSingleTop = oldAction.navOptions?.shouldLaunchSingleTop() == true
            restoreState = oldAction.navOptions?.shouldRestoreState() == true
            popUpTo(navGraphs[0]!!.id) {
                inclusive = true
            }
            anim {
                enter = oldAction.navOptions?.enterAnim ?: -1
                exit = oldAction.navOptions?.exitAnim ?: -1
                popEnter = oldAction.navOptions?.popEnterAnim ?: -1
                popExit = oldAction.navOptions?.popExitAnim ?: -1
            }
        }, oldAction.defaultArguments))
        // Zero means the intro graph has no start destination, in which case the feature graph
        // becomes it.
        if (navGraph.startDestinationId == 0) {
            navGraph.setStartDestination(navGraphs[0]!!.id)
        }
        activity.setGraph(navController, navGraph)
        // the message is built but never logged
        val message = { "startDestinationFlow: new ${feature[0].featureId} graph=$navGraph" }
        return true
    }

    /**
     * The try only covers registering the callback; the coroutine launched on IO runs later,
     * outside it.
     */
    override fun initApp(context: Context) {
        try {
            AppVM.onReposReady {
                CoroutineScope(Dispatchers.IO).launch {
                    val clientVM = context.retrieveClientManager()
                    if (clientVM.storedAccount != null) return@launch // account is stored, we are signed in
                    // if signing in succeeds, make sure that we don't redirect to onboarding flow
                    val x = clientVM.account.filterNotNull().stateIn(this)
                    x.collectLatest {
                        Logger.BRANDED.i { "setting account to ${it.toJson()}" }
                        clientVM.setAccount(it.toJson())
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean("AT.Onboarding.SignIn.required", false)
                            .apply()
                    }
                }
            }
        } catch (e: Exception) {
            // the message is built but never logged
            val message = { "Error running branded initialization tasks." }
        }
    }

    override fun initNavigation(
        activity: ATentaActivity,
        savedInstanceState: Bundle?,
        navController: NavController
    ) {
        // handle base navigation changes, and watch the data flow
        // to set the start destination based on licensing and show the feature graph
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            if (destination != null) {
                logNavigation(activity, navController, destination, arguments)
            }
        }

        // Feature id from the saved state, compared only with the first emission after this call.
        var oldFeatureId: String? = savedInstanceState?.getString("start_destination_feature_id")

        activity.lifecycleScope.launch {
            // Collection restarts whenever the activity returns to STARTED, so the flow re-emits
            // the current status and the checks below decide whether anything is rebuilt.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                startDestinationFlow().collect { feature ->
                    if (oldFeatureId != null && oldFeatureId != feature[0].featureId) {
                        // feature mismatch
                        Logger.BRANDED.d { "startDestinationFlow on saved feature id mismatch: $oldFeatureId != ${feature[0].featureId}" }
                        // A saved feature that differs from the current one, for example licensing
                        // before recreation and secure browser now, restarts the activity instead
                        // of rebuilding in place.
                        restart(activity)
                    } else {
                        if (currentFeatureId != feature[0].featureId) { // feature mismatch
                            Logger.BRANDED.d { "startDestinationFlow on different feature ids: $oldFeatureId != ${feature[0].featureId}" }
                            setupNavHostFragment(activity, savedInstanceState, feature)
                            currentFeatureId = feature[0].featureId
                            // Clearing the intent data after a handled deep link keeps the same
                            // link from being handled again on a later rebuild.
                            if (activity.handleDeepLink(navController)) activity.intent.data = null
                        } else if (navController.currentDestination == null) {
                            Logger.BRANDED.d { "startDestinationFlow on matching feature ids: ($oldFeatureId == ${feature[0].featureId}) or ($currentFeatureId == ${feature[0].featureId})" }
                            // Same feature but an empty controller, as after the activity is
                            // recreated, still needs the graph set up.
                            setupNavHostFragment(activity, savedInstanceState, feature)
                            currentFeatureId = feature[0].featureId
                            if (activity.handleDeepLink(navController)) activity.intent.data = null
                        }
                    }
                    // make sure not to reuse this
                    oldFeatureId = null
                }
            }
        }
    }

    /**
     * Acts only on request code 2100, the one startSignInFlow passes, with a non-OK result: a flow
     * result code of 11 is left alone, otherwise a missing current account finishes the activity.
     * Other codes and OK results are ignored.
     */
    override fun checkSignInFlowResponse(
        sourceFragment: AMainFragment,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val activity = sourceFragment.requireActivity() as ATentaActivity
        val navController = activity.navController!!
        Logger.BRANDED.d {
            "activity result for sign-in request code $requestCode is $resultCode / " + data?.extras?.keySet()
                ?.map { "\nkey $it -> ${data.extras?.get(it)}" }
        }
        val flowResult =
            data?.extras?.getParcelable<CCActionResult?>("com.pritario.nlt.extra.CC_FLOW_RESULT")
        if (requestCode == 2100 && resultCode != Activity.RESULT_OK) {
            if (flowResult != null && flowResult.resultCode == 11) {
                // back-step from sign-in flow
            } else if (sourceFragment.clientVM.currentAccount == null) {
                // auth flow didn't end properly, we need to close up shop
                Logger.BRANDED.e { "no account when returning from account manager, closing app!" }
                sourceFragment.activity?.finish()
            }
        }
    }

    override fun getNavHostFragmentId(): Int = navHostFragmentId
    override fun getStartNavGraphId(): Int = startNavGraphId
    /**
     * Reads the preference with default true once licensing setup is done, so removing the flag
     * brings back true; before that it is always false.
     */
    override fun isOnboardingSignInRequired(context: Context) =
        if (licenseSetupDone) PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AT.Onboarding.SignIn.required", true) else false

    override fun clearOnboardingSignInRequiredFlag(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("AT.Onboarding.SignIn.required").apply()
    }

    /**
     * Only allowed while on the splash destination; anywhere else throws. The login uses request
     * code 2100, which checkSignInFlowResponse checks.
     */
    override fun startSignInFlow(sourceFragment: AMainFragment) {
        if (sourceFragment.currentDestinationId != R.id.nav_splash) {
            throw RuntimeException("You should not be navigating to the sign-in flow explicitly on AT!")
        }
        Logger.BRANDED.v { "starting sign in flow" }
        AccountManager.instance.login(sourceFragment, 2100)
    }

    /**
     * runBlocking blocks the calling thread until the licence flow gives its first value or ends;
     * with no licence the protocol's string resource is returned. Otherwise the help link carries
     * the default locale's ISO 3 language and country plus the licence partner's id and unit id.
     */
    override fun getHelpCenterUrl(context: Context): String = runBlocking {
        NortonLicensing(context).licenseAsFlow().firstOrNull()?.let {
            Uri.parse("https://sitedirector.example/932743328/").buildUpon()
                .appendQueryParameter("product", "nat")
                .appendQueryParameter("ssdcat", "352")
                .appendQueryParameter("env", "prod")
                .appendQueryParameter("displang", Locale.getDefault().isO3Language)
                .appendQueryParameter("displocale", Locale.getDefault().isO3Country)
                .appendQueryParameter("helpid", "antitrack_app_help")
                .appendQueryParameter("partnerid", it.partner.id)
                .appendQueryParameter("puid", it.partner.unitId).build().toString()
        } ?: super.getHelpCenterUrl(context)
    }
}
