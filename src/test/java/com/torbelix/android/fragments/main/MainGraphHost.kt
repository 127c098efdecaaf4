@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android.fragments.main

import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.torbelix.android.R
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.utils.BrandedInitializer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork

/** The fragment on top of the app's nav host. */
internal fun top(activity: MainActivity): Fragment? =
    (activity.supportFragmentManager.findFragmentById(BrandedInitializer.getNavHostFragmentId()) as NavHostFragment)
        .childFragmentManager.fragments.lastOrNull()

/** Sets the browser's main graph as the tests do behind the licence gate, opened on the shell (nav_main): past its start,
 *  the splash, which AppStartTest goes through. */
internal fun NavController.setMainGraphOnShell() =
    setGraph(navInflater.inflate(R.navigation.navigation_graph_main).apply { setStartDestination(R.id.nav_main) }, null)

/** The app's MainActivity with the browser graph set by the test (the licence gate stays closed), once the shell shows the home. */
internal fun mainActivityOnMainGraph(): MainActivity = mainControllerOnMainGraph().get()

/** The same start, as the controller that takes MainActivity through its lifecycle (e.g. to the background and back). */
internal fun mainControllerOnMainGraph(): ActivityController<MainActivity> {
    val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
    val activity = controller.get()
    idleMainLooperUntil { activity.navController?.currentDestination != null }
    activity.navController!!.setMainGraphOnShell()
    idleMainLooperUntil { ((top(activity) as? MainFragment)?.contentFragment as? HomeFragment)?.view != null }
    return controller
}

/** The device's network comes up: the browser loads nothing without it. */
internal fun networkUp(activity: MainActivity) =
    shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }

/** Proposes an address (or words) for [zoneId] as the address bar does, and has the shell take it up. */
internal fun MainFragment.open(zoneId: Long, text: String) {
    ViewModelProvider(requireActivity())[MainContentViewModel::class.java].proposeContent(zoneId, text)
    checkForTargets()
}
