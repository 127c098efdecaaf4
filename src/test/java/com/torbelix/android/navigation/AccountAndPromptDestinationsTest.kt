/*
 * Checks the main graph's wiring for manage sync and the four rewards CM pages, then builds two of
 * their screens. A MainActivity is set up, and a separate NavController with fragment and dialog
 * navigators inflates the main graph. Each action's destination is compared with the fragment's
 * class name, the fragment's currentDestinationId and the action's argument keys. The open helper
 * adds a page to the activity's content view, idles the main looper and requires the page's
 * ComposeView. The default arguments of the referee and promo code destinations are checked
 * through addInDefaultArgs.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package com.torbelix.android.navigation

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavController
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.fragments.main.cm.CmRewardsPromoCodeFragment
import com.torbelix.android.fragments.main.cm.CmRewardsRefereeFragment
import com.torbelix.android.fragments.main.cm.CmRewardsReferrerFragment
import com.torbelix.android.fragments.main.cm.CmRewardsSignInFragment
import com.torbelix.android.fragments.main.settings.myaccount.RewardsFragmentDirections
import com.torbelix.android.fragments.main.settings.sync.ManageSyncFragment
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * "Manage sync" (from settings and rewards) and the four rewards CM pages are the main graph's destinations of
 * their global actions, with the actions' arguments, and their screens build their views in the app's host.
 * The sync package is instrumented only to give this class a sandbox of its own (one app start per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.android.sync"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class AccountAndPromptDestinationsTest {

    @Test
    fun manageSyncAndTheRewardsPagesAreReachableAndShowTheirScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // This controller is not the activity's own host; it exists only to inflate the graph.
        val controller = NavController(activity)
        // NavInflater looks up a navigator for each destination tag and throws for a missing one,
        // so both fragment and dialog navigators are registered before inflating.
        controller.navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        controller.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        val main = controller.navInflater.inflate(R.navigation.navigation_graph_main)
        // commitNow adds the page synchronously, and idling the looper runs the work it posted;
        // requireView throws if the page made no view.
        val open = { page: AMainFragment, composeView: Int ->
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(page.requireView().findViewById<ComposeView>(composeView))
        }

        // Both manage-sync global actions, the main graph's and the rewards one, must resolve to
        // the same destination id.
        val toSync = main.getAction(MainNavigationDirections.actionGlobalToManageSync().actionId)!!.destinationId
        assertEquals(toSync, main.getAction(RewardsFragmentDirections.actionGlobalToManageSync().actionId)!!.destinationId)
        assertEquals(ManageSyncFragment::class.java.name, (main.findNode(toSync) as FragmentNavigator.Destination).className)
        val sync = ManageSyncFragment()
        // A freshly built fragment must report the same destination id that the graph gives it.
        assertEquals(toSync, sync.currentDestinationId)
        open(sync, R.id.compose_view_managesync)

        // The argument values ("P1M", 3, 7) only fill the bundles; the loop compares argument
        // keys, not values.
        val pages = listOf(
            MainNavigationDirections.actionGlobalToCmRewardsPromoCode("P1M") to CmRewardsPromoCodeFragment(),
            MainNavigationDirections.actionGlobalToCmRewardsReferee(3, 7) to CmRewardsRefereeFragment(),
            MainNavigationDirections.actionGlobalToCmRewardsReferrer() to CmRewardsReferrerFragment(),
            MainNavigationDirections.actionGlobalToCmRewardsSignIn() to CmRewardsSignInFragment(),
        )
        for ((directions, page) in pages) {
            val destination = main.findNode(main.getAction(directions.actionId)!!.destinationId) as FragmentNavigator.Destination
            assertEquals(page.javaClass.name, destination.className)
            assertEquals(destination.id, page.currentDestinationId)
            // Key sets must match exactly: an action that passes an undeclared argument, or leaves
            // out a declared one, fails here.
            assertEquals(directions.arguments.keySet(), destination.arguments.keys)
        }
        // addInDefaultArgs merges the destination's defaults under the given bundle: the passed
        // monthCount 3 wins, while description, which is not passed, reads as 0.
        val referee = main.findNode(R.id.nav_cm_rewards_referee)!!.addInDefaultArgs(Bundle().apply { putInt("monthCount", 3) })!!
        assertEquals(listOf(3, 0), listOf(referee.getInt("monthCount"), referee.getInt("description")))
        // With a null bundle only the defaults remain, so period comes back as "P0D".
        assertEquals("P0D", main.findNode(R.id.nav_cm_rewards_promo_code)!!.addInDefaultArgs(null)!!.getString("period"))
        // pages[1] is the referee page; its arguments (3, 7) are set before open so the fragment
        // has them when its view is built.
        val (directions, page) = pages[1]
        page.arguments = directions.arguments
        open(page, R.id.compose_view_cm_page)
    }
}
