/*
 * Inflates the main graph without any host and follows the settings' actions. It goes from the
 * settings destination to the browser lock, through a global action to the ad block screen with a
 * zone id, and from ad block to its allow-list. Each step looks up the action on the node that
 * owns it and compares destination ids or fragment class names. Global actions are owned by the
 * graph, and local ones by a destination.
 */
package com.torbelix.android.navigation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.torbelix.android.R
import com.torbelix.android.fragments.main.AdBlockFragment
import com.torbelix.android.fragments.main.AdBlockFragmentArgs
import com.torbelix.android.fragments.main.AdBlockFragmentDirections
import com.torbelix.android.fragments.main.WhitelistFragment
import com.torbelix.android.fragments.main.settings.SettingsFragment
import com.torbelix.android.fragments.main.settings.SettingsFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Settings hub: its actions lead where the main graph says, on to the ad block screen and its allow-list. */
@RunWith(RobolectricTestRunner::class)
class SettingsNavigationTest {

    @OptIn(ExperimentalFoundationApi::class)
    @Test
    fun settingsLeadToBrowserLockAndToTheZonesAdBlockThenItsAllowList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavController(activity)
        controller.navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        // Without these navigators, inflating the graph's fragment and dialog destinations would
        // throw.
        controller.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        val main = controller.navInflater.inflate(R.navigation.navigation_graph_main)

        // The cast fails, and with it the test, if nav_settings is not a fragment destination.
        val settings = main.findNode(R.id.nav_settings) as FragmentNavigator.Destination
        assertEquals(SettingsFragment::class.java.name, settings.className)
        val toLock = SettingsFragmentDirections.actionSettingsToBrowserlock()
        assertEquals(R.id.nav_browserlock, settings.getAction(toLock.actionId)!!.destinationId)

        val toAdBlock = SettingsFragmentDirections.actionGlobalToAdblock(7L)
        // A global action is owned by the graph, so it is looked up on main; the allow-list action
        // below is looked up on the ad block destination.
        val adBlock = main.findNode(main.getAction(toAdBlock.actionId)!!.destinationId) as FragmentNavigator.Destination
        assertEquals(AdBlockFragment::class.java.name, adBlock.className)
        // The zone id written by the Directions (7L) must read back unchanged through the
        // fragment's generated Args.
        assertEquals(7L, AdBlockFragmentArgs.fromBundle(toAdBlock.arguments).zoneId)

        val toAllowList = AdBlockFragmentDirections.actionAdblockToWhitelist()
        val allowList = main.findNode(adBlock.getAction(toAllowList.actionId)!!.destinationId) as FragmentNavigator.Destination
        assertEquals(WhitelistFragment::class.java.name, allowList.className)
    }
}
