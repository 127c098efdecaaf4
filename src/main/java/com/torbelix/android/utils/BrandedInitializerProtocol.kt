/*
 * Defines the hooks a brand supplies for startup, navigation, sign-in and help links. Implementers
 * must give the nav host fragment id and the start graph id; every other hook has a default,
 * mostly empty or false, while the default initNavigation logs each destination change, restores
 * saved navigation state and then sets the start graph.
 */
package com.torbelix.android.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.activities.ATentaActivity
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.navigation.Navigable
import com.torbelix.android.ui.R as UIR

@Suppress("unused")
interface BrandedInitializerProtocol {

    @MainThread
    fun initApp(context: Context) {
    }

    @IdRes
    fun getNavHostFragmentId(): Int

    @MainThread
    fun initNavigation(activity: ATentaActivity, savedInstanceState: Bundle?, navController: NavController) {
        // logging fragment navigation
        navController.addOnDestinationChangedListener(
                  NavController.OnDestinationChangedListener { _, destination, arguments ->
                      destination?.let {
                          logNavigation(activity, navController, destination, arguments)
                      }
                  })
        restoreNavState(activity, savedInstanceState, navController)
        // Set Graph should be called after navigation has been restored.
        navController.setGraph(getStartNavGraphId())
    }

    fun getStartNavGraphId(): Int

    /**
     * Leaves Crashlytics breadcrumbs: custom keys for the entering and leaving screens and one log
     * line per move. With no previous back stack entry the leaving side is "(clean start)";
     * otherwise the nav host's first child fragment names it when it is an AMainFragment, and the
     * previous destination prefixed with [backstack] does otherwise.
     */
    fun logNavigation(activity: ATentaActivity, controller: NavController?, destination: NavDestination, arguments: Bundle?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        try {
            val entering = "${TentaUtils.getName(activity, destination.id)} ($arguments)"
            val leaving = controller?.previousBackStackEntry?.destination?.let { previousDestination ->
                var mainFragment: Navigable? = null
                // A failure here, such as an empty fragment list, is recorded and the back-stack
                // name is used instead; failures outside this block are recorded and nothing is
                // logged.
                try {
                    val fragmentManager = activity.supportFragmentManager
                    val navigationHost = fragmentManager.findFragmentById(getNavHostFragmentId()) as NavHostFragment?
                    val currentFragment = navigationHost?.childFragmentManager?.fragments?.get(0)
                    mainFragment = currentFragment as? AMainFragment
                } catch (navEx: Exception) {
                    crashlytics.recordException(RuntimeException("failed to retrieve the top fragment while on $previousDestination", navEx))
                }
                val name = if (mainFragment != null) {
                    TentaUtils.getName(activity, mainFragment.currentDestinationId)
                } else {
                    "[backstack]${TentaUtils.getName(activity, previousDestination.id)} (${previousDestination.arguments})"
                }
                crashlytics.setCustomKey("nav_leaving", name)
                name
            } ?: "(clean start)"
            crashlytics.setCustomKey("nav_entering", entering)
            crashlytics.log("navigating $leaving --> $entering")
        } catch (navEx: Exception) {
            crashlytics.recordException(navEx)
        }
    }

    /**
     * A missing nav-state bundle passes null to restoreState; the rest of the method only logs.
     */
    fun restoreNavState(activity: ATentaActivity, savedInstanceState: Bundle?, navController: NavController) {
        val navState = savedInstanceState?.getBundle("nav-state")
        Logger.NAV.d { "restoring nav state: $navState" }
        Logger.NAV.d { "current destination started:  " + TentaUtils.getName(activity, navController.currentDestination?.id ?: 0) }
        navController.restoreState(navState)
        Logger.NAV.d { "current destination restored: " + TentaUtils.getName(activity, navController.currentDestination?.id ?: 0) }

        val intent = activity.intent
        Logger.NAV.d { "created new activity:" + this + " for " + intent }

    }

    fun checkSignInFlowResponse(sourceFragment: AMainFragment, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * By default navigates to the login screen with the request key rc.a.main.fragment.login.
     */
    fun startSignInFlow(sourceFragment: AMainFragment) {
        sourceFragment.startNavigationForResult(MainNavigationDirections.actionGlobalToLogin("rc.a.main.fragment.login"))
    }

    fun clearOnboardingSignInRequiredFlag(context: Context) {
    }

    /**
     * Default: sign-in during onboarding is never required.
     */
    fun isOnboardingSignInRequired(context: Context): Boolean {
        return false
    }

    /**
     * Default link comes from the help_center_url string resource; BrandedInitializer falls back
     * to it when no licence is found.
     */
    fun getHelpCenterUrl(context: Context): String {
        return context.getString(UIR.string.help_center_url)
    }
}
