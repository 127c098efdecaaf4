/*
 * Feeds AtViewModel a repository whose only real behaviour is statistics: three trackers for
 * PAST_DAY and an empty list for any other duration. getTrackingLevels then turns a statistics
 * list into a map from category to a map from level to count. The test reads single cells, a
 * category with no input, and a fully empty period.
 */
package com.torbelix.android.fragments.main.antitrack

import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.antitrack.data.repository.AntiTrackRepositoryEmpty
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tracker statistics screen groups the blocked trackers of a period by category and level. */
@RunWith(RobolectricTestRunner::class)
class AtViewModelStatsTest {

    /**
     * Only url, category and level vary; the remaining fields are fixed because only category and
     * level are counted here.
     */
    private fun tracker(url: String, category: TrackingCategory, level: TrackingLevel) =
        TrackerEntity(url, category, 1, level, 1L, Date())

    /**
     * Kotlin interface delegation sends every member not overridden here to
     * AntiTrackRepositoryEmpty.
     */
    private val repository = object : AntiTrackRepository by AntiTrackRepositoryEmpty() {
        // For PAST_DAY this yields two ADS/HIGH entries and one SHOPPING/MEDIUM entry, so the
        // expected counts are 2 and 1.
        override fun getAntiTrackStatistics(duration: Duration): List<TrackerEntity> =
            if (duration == Duration.PAST_DAY) listOf(
                tracker("ads.example", TrackingCategory.ADS, TrackingLevel.HIGH),
                tracker("ads2.example", TrackingCategory.ADS, TrackingLevel.HIGH),
                tracker("shop.example", TrackingCategory.SHOPPING, TrackingLevel.MEDIUM)
            ) else emptyList()
    }

    /**
     * Every call on this proxy returns null, so analytics calls made by the view model have no
     * effect.
     */
    private val analytics = Proxy.newProxyInstance(
        AnalyticsManager::class.java.classLoader, arrayOf(AnalyticsManager::class.java)
    ) { _, _, _ -> null } as AnalyticsManager

    @Test
    fun blockedTrackersOfThePeriodAreCountedByCategoryAndLevel() {
        val viewModel = AtViewModel(repository, analytics)

        // The statistics list goes through the view model first and is then grouped.
        val levels = viewModel.getTrackingLevels(viewModel.getAntiTrackStatistics(Duration.PAST_DAY))

        // getValue throws if a key is missing, so each assertion also proves that the category key
        // and the level key exist.
        assertEquals(2, levels.getValue(TrackingCategory.ADS).getValue(TrackingLevel.HIGH))
        assertEquals(1, levels.getValue(TrackingCategory.SHOPPING).getValue(TrackingLevel.MEDIUM))
        // SOCIAL has no trackers in the input, yet it still has a level map, and that map sums to
        // 0.
        assertEquals(0, levels.getValue(TrackingCategory.SOCIAL).values.sum())
        // A period with no blocked trackers still lists every category at zero.
        val empty = viewModel.getTrackingLevels(viewModel.getAntiTrackStatistics(Duration.ALL_TIME))
        // ALL_TIME returns an empty list, yet the result still holds four category keys.
        assertEquals(4, empty.size)
        assertEquals(0, empty.values.sumOf { it.values.sum() })
    }
}
