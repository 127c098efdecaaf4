/*
 * Renders the anti-tracking statistics screens in a Robolectric activity against a stub repository
 * and reads back each tagged text. The repository delegates to AntiTrackRepositoryEmpty except for
 * three queries: a fixed list of three trackers in two statistic groups, fingerprint counts by
 * domain, and fingerprint counts by duration. shown() builds an AtViewModel over that repository
 * with an analytics proxy, sets the screen as content and idles the main looper. It then maps
 * every tagged semantics node's test tag to its joined text.
 */
package com.torbelix.android.composables.antitrack.stats

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.antitrack.data.repository.AntiTrackRepositoryEmpty
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import com.torbelix.android.fragments.main.antitrack.AtViewModel
import com.torbelix.android.ui.theme.ASBTheme
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Blocked-trackers screens: a site's screen counts only that site's trackers, its fingerprinting attempts and each category's total; what was blocked opens on the past day. */
@RunWith(RobolectricTestRunner::class)
class BlockedTrackersScreensTest {

    /**
     * Only category, level and stat id vary; the other fields are the same for each tracker.
     */
    private fun tracker(category: TrackingCategory, level: TrackingLevel, statId: Long) =
        TrackerEntity("t.example", category, 1, level, statId, Date())

    /**
     * Two trackers carry stat id 3 (one ads, one social) and one carries 9 (ads), so a screen for
     * id 3 counts two of them while the overall screen counts all three.
     */
    private val repository = object : AntiTrackRepository by AntiTrackRepositoryEmpty() {
        override fun getAntiTrackStatistics(duration: Duration) = listOf(
            tracker(TrackingCategory.ADS, TrackingLevel.HIGH, 3L),
            tracker(TrackingCategory.SOCIAL, TrackingLevel.LOW, 3L),
            tracker(TrackingCategory.ADS, TrackingLevel.MEDIUM, 9L)
        )
        override fun getAntiFingerprintStatisticsByDomain(domain: String, duration: Duration) =
            if (domain == "example.com") 4L else 0L
        // Only the past-day query returns a count, so seeing 6 on screen proves the past day was
        // the one asked for.
        override fun getAntiFingerprintStatistics(duration: Duration) = if (duration == Duration.PAST_DAY) 6L else 0L
    }

    private fun shown(content: @androidx.compose.runtime.Composable (View, AtViewModel) -> Unit): Map<String, String?> {
        // A dynamic proxy answers every analytics call with null, so no analytics code runs.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsManager::class.java)) { _, _, _ -> null } as AnalyticsManager
        val model = AtViewModel(repository, analytics)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ASBTheme { content(activity.window.decorView, model) } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The unmerged tree keeps each tagged node separate even where a parent merges its
        // children. Nodes without a tag are dropped, and a later duplicate tag overwrites an
        // earlier one in the map.
        return allNodes(composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
            .mapNotNull { n -> n.config.getOrNull(SemanticsProperties.TestTag)?.let { it to n.config.getOrNull(SemanticsProperties.Text)?.joinToString() } }
            .toMap()
    }

    @Test
    fun showsTheSitesTrackersAndFingerprintingCounts() {
        val texts = shown { view, model -> SpecificBlockedTrackersScreen(view, "example.com", 3L, model) }
        assertEquals("4", texts["fingerprints_blocked_count"])
        // Stat id 3 matches two of the three trackers.
        assertEquals("2", texts["trackers_blocked_count"])
        // Under id 3 there is one ads tracker, one social tracker and none in the other category.
        assertEquals("1", texts["category_breakdown_ads_blocked_total"])
        assertEquals("1", texts["category_breakdown_social_blocked_total"])
        assertEquals("0", texts["category_breakdown_other_blocked_total"])
    }

    /** What was blocked (BlockedTrackersFragment's screen): the first page of the carousel is the past day's. */
    @Test
    fun whatWasBlockedOpensOnThePastDay() {
        val texts = shown { view, model -> TrackersBlockedScreen(view, model, TrackedScreen.AntiTrackWhatWasBlocked) }
        // This 6 can only come from the past-day branch of the stub.
        assertEquals("6", texts["fingerprints_blocked_count"])
        // All three trackers count here, two of them ads.
        assertEquals("3", texts["trackers_blocked_count"])
        assertEquals("2", texts["category_breakdown_ads_blocked_total"])
    }
}
