package com.torbelix.android.antitrack

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.model.Tracker
import com.torbelix.android.antitrack.data.repository.AntiFpRepository
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.antitrack.data.repository.AntiTrackRepositoryEmpty
import com.torbelix.android.antitrack.util.ExclusionType
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AntiTrackBlockingTest {

    /**
     * The exclusions getter reads this list each time, so entries a test adds take effect without
     * rebuilding the manager.
     */
    private val exclusionList = mutableListOf<ExclusionEntity>()

    /** Block list and exclusions in memory; everything else as the empty repository. */
    private val repository = object : AntiTrackRepository by AntiTrackRepositoryEmpty() {
        override val trackers = mapOf(
            "tracker.example" to Tracker("tracker.example", true, 1, TrackingLevel.HIGH, TrackingCategory.ADS),
            "pixel.example" to Tracker("pixel.example", false, 2, TrackingLevel.LOW, TrackingCategory.OTHER)
        )
        override val exclusions: List<ExclusionEntity> get() = exclusionList
        // This is a var so the manager can replace the tab status on each main-page load; the last
        // test also writes through it.
        override var workingTabStatus: TabStatus = TabStatus.EMPTY
    }

    /**
     * Each entry has the form site<-tracker, where site is the page's registrable domain:
     * news.example.org becomes example.org.
     */
    private val recorded = mutableListOf<String>()

    private val fpRepository = object : AntiFpRepository {
        override fun addTrackerToDomain(originalDomain: String, tracker: Tracker) {
            recorded.add("$originalDomain<-${tracker.domain}")
        }

        // Fingerprinting attempts are not checked here, so this is empty.
        override fun registerFpAttempt(trackerDomain: String, tracker: Tracker?, workingTabStatus: TabStatus?) {}
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The manager is built per test instance, so the exclusion and record lists start empty in
     * each test.
     */
    private val manager = AntiTrackModule.provideAntiTrackManager(
        context,
        AntiTrackModule.provideAntiFpManager(context, fpRepository, repository),
        repository
    )

    /**
     * Every call uses tab 7, so main-page loads and third-party requests share one tab. If neither
     * callback fires, the request passes and the result is none.
     */
    private fun decide(url: String, mainPage: Boolean = false): String {
        var action = "none"
        manager.onBeforeRequestTriggered(url, 7L, mainPage, { action = "obfuscate" }, { action = "block" })
        return action
    }

    @Test
    fun thirdPartyTrackersAreBlockedOrObfuscatedAndRecordedForTheSite() {
        // The main-page load sets the site against which later requests are judged third-party.
        assertEquals("none", decide("https://news.example.org/", mainPage = true))
        assertEquals("block", decide("https://ads.tracker.example/t.js"))
        assertEquals("obfuscate", decide("https://pixel.example/p.gif"))
        // cdn.news.example.org shares the page's registrable domain, so it counts as first-party
        // and passes unrecorded.
        assertEquals("none", decide("https://cdn.news.example.org/app.js"))
        assertEquals(listOf("example.org<-tracker.example", "example.org<-pixel.example"), recorded)
    }

    @Test
    fun excludedSiteGetsNoProtection() {
        // stored as "disable always" stores it: under the page's host
        exclusionList.add(ExclusionEntity("news.example.org", ExclusionType.EXPLICIT, Date()))
        assertEquals("none", decide("https://news.example.org/", mainPage = true))
        // On an excluded site even a listed tracker passes, and nothing is credited to the site.
        assertEquals("none", decide("https://ads.tracker.example/t.js"))
        assertEquals(emptyList<String>(), recorded)
    }

    @Test
    fun disablingOnceLastsUntilTheTabLoadsAnotherSite() {
        // This second anti-fp manager shares the repository, so it sees the tab status that the
        // main manager's loads write.
        val antiFp = AntiTrackModule.provideAntiFpManager(context, fpRepository, repository)
        assertFalse(antiFp.isCurrentTabExcluded())
        decide("https://news.example.org/", mainPage = true)
        // "Disable once", as AtViewModel.excludeTabUrlOnce sets it.
        repository.workingTabStatus.fixedTemporarily = true
        assertTrue(antiFp.isCurrentTabExcluded())
        // Another page on the same host keeps the one-time disable.
        decide("https://news.example.org/more", mainPage = true)
        assertTrue(antiFp.isCurrentTabExcluded())
        // A main page on another site resets the tab status, which ends the disable.
        decide("https://shop.example.net/", mainPage = true)
        assertFalse(antiFp.isCurrentTabExcluded())
    }
}
