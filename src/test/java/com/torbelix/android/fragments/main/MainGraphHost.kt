@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android.fragments.main

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.torbelix.android.R
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.utils.BrandedInitializer
import org.robolectric.Robolectric

/** The fragment on top of the app's nav host. */
internal fun top(activity: MainActivity): Fragment? =
    (activity.supportFragmentManager.findFragmentById(BrandedInitializer.getNavHostFragmentId()) as NavHostFragment)
        .childFragmentManager.fragments.lastOrNull()

/** The app's MainActivity with the browser graph set by the test (the licence gate stays closed), once the shell shows the home. */
internal fun mainActivityOnMainGraph(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    idleMainLooperUntil { activity.navController?.currentDestination != null }
    activity.navController!!.setGraph(R.navigation.navigation_graph_main)
    idleMainLooperUntil { ((top(activity) as? MainFragment)?.contentFragment as? HomeFragment)?.view != null }
    return activity
}
