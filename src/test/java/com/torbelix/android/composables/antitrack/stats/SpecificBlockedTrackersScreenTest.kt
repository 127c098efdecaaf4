package com.torbelix.android.composables.antitrack.stats

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torbelix.android.analytics.AnalyticsManager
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

/** A site's blocked trackers: the screen counts only the site's own trackers, its fingerprinting attempts and each category's total. */
@RunWith(RobolectricTestRunner::class)
class SpecificBlockedTrackersScreenTest {

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun tracker(category: TrackingCategory, level: TrackingLevel, statId: Long) =
        TrackerEntity("t.example", category, 1, level, statId, Date())

    @Test
    fun showsTheSitesTrackersAndFingerprintingCounts() {
        val repository = object : AntiTrackRepository by AntiTrackRepositoryEmpty() {
            override fun getAntiTrackStatistics(duration: Duration) = listOf(
                tracker(TrackingCategory.ADS, TrackingLevel.HIGH, 3L),
                tracker(TrackingCategory.SOCIAL, TrackingLevel.LOW, 3L),
                tracker(TrackingCategory.ADS, TrackingLevel.MEDIUM, 9L)
            )
            override fun getAntiFingerprintStatisticsByDomain(domain: String, duration: Duration) =
                if (domain == "example.com") 4L else 0L
        }
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsManager::class.java)) { _, _, _ -> null } as AnalyticsManager
        val model = AtViewModel(repository, analytics)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.setContent { ASBTheme { SpecificBlockedTrackersScreen(activity.window.decorView, "example.com", 3L, model) } }
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val texts = all(composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
            .mapNotNull { n -> n.config.getOrNull(SemanticsProperties.TestTag)?.let { it to n.config.getOrNull(SemanticsProperties.Text)?.joinToString() } }
            .toMap()
        assertEquals("4", texts["fingerprints_blocked_count"])
        assertEquals("2", texts["trackers_blocked_count"])
        assertEquals("1", texts["category_breakdown_ads_blocked_total"])
        assertEquals("1", texts["category_breakdown_social_blocked_total"])
        assertEquals("0", texts["category_breakdown_other_blocked_total"])
    }
}
