/*
 * Inflates the main navigation graph with a standalone NavController and checks three actions'
 * targets. The first leads from anti-track stats to top tracking sites, the second from a top site
 * to its specific blocked trackers, and the third from privacy statistics to the time-period
 * screen. The generated Directions supply the action ids. The time-period arguments are read back
 * through TimePeriodFragmentArgs, so the writer and the reader must agree on their names and
 * types.
 */
package com.torbelix.android.navigation

import androidx.compose.material.ExperimentalMaterialApi
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.torbelix.android.R
import com.torbelix.android.fragments.main.PrivacyStatisticsFragmentDirections
import com.torbelix.android.fragments.main.TimePeriodFragmentArgs
import com.torbelix.android.fragments.main.antitrack.stats.AntiTrackStatsFragmentDirections
import com.torbelix.android.fragments.main.antitrack.stats.TopTrackingSitesFragment
import com.torbelix.android.fragments.main.antitrack.stats.TopTrackingSitesFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Anti-tracking and privacy statistics: the screens' actions lead where the main graph says, with the arguments the next screen reads. */
@RunWith(RobolectricTestRunner::class)
class PrivacyNavigationTest {

    @OptIn(ExperimentalMaterialApi::class)
    @Test
    fun statisticsLeadToTopSitesThenToASiteAndToTheTimePeriod() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavController(activity)
        // Inflation needs a navigator for each destination type in the graph, so the fragment and
        // dialog navigators are registered first.
        controller.navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        controller.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        val main = controller.navInflater.inflate(R.navigation.navigation_graph_main)

        val toTopSites = AntiTrackStatsFragmentDirections.actionAntiTrackStatsToTopTrackingSites()
        // This is a local action, so it is found on the anti-track stats destination, not on the
        // graph.
        assertEquals(R.id.nav_top_tracking_sites, main.findNode(R.id.nav_anti_track_stats)!!.getAction(toTopSites.actionId)!!.destinationId)
        val topSites = main.findNode(R.id.nav_top_tracking_sites) as FragmentNavigator.Destination
        assertEquals(TopTrackingSitesFragment::class.java.name, topSites.className)
        // "example.com" and 3L only build the action; only its destination is checked.
        val toSite = TopTrackingSitesFragmentDirections.actionTopSitesToSpecificBlockedTrackers("example.com", 3L)
        assertEquals(R.id.nav_anti_track_specific_blocked_trackers, topSites.getAction(toSite.actionId)!!.destinationId)

        val toPeriod = PrivacyStatisticsFragmentDirections.actionPrivacyStatisticsToTimePeriod(5L, 168)
        assertEquals(R.id.nav_privacy_statistics_time_period, main.findNode(R.id.nav_privacystatistics)!!.getAction(toPeriod.actionId)!!.destinationId)
        // The bundle from the Directions round-trips: zoneId 5 and duration 168 come back
        // unchanged.
        val args = TimePeriodFragmentArgs.fromBundle(toPeriod.arguments)
        assertEquals(5L, args.zoneId)
        assertEquals(168, args.duration)
    }
}
