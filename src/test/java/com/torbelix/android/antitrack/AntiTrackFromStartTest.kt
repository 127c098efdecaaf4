package com.torbelix.android.antitrack

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.idleMainLooperUntil
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Anti-tracking from the app's start: the shipped block list knows the page's tracker, so it is blocked and counted; the
 * tracking card's "fix it" and "disable always" on a www. page then obfuscate it and let it through.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.android.antitrack.start"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class AntiTrackFromStartTest {

    @Test
    fun shippedTrackerIsBlockedAndCountedThenFixedThenAllowed() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Both objects come from the started app, so the block list loaded at start is the one
        // consulted.
        val manager = retrieveAntiTrackManager(app)
        val repository = retrieveAntiTrackRepository(app)
        val page = "https://www.shop.example.net/cart"
        fun decide(url: String, mainPage: Boolean = false): String {
            var action = "none"
            manager.onBeforeRequestTriggered(url, 3L, mainPage, { action = "obfuscate" }, { action = "block" })
            return action
        }

        // The main page goes first, so the analytics request below is third-party to
        // shop.example.net.
        assertEquals("none", decide(page, mainPage = true))
        assertEquals("block", decide("https://www.google-analytics.com/analytics.js"))
        val counted = repository.getAntiTrackStatistics(Duration.PAST_DAY).single()
        assertEquals("google-analytics.com" to 1, counted.url to counted.blockedCount)

        repository.fixUrl(page)
        idleMainLooperUntil { repository.obfuscations.isNotEmpty() }
        assertEquals("obfuscate", decide("https://www.google-analytics.com/analytics.js"))

        repository.excludeUrl(page)
        idleMainLooperUntil { repository.exclusions.isNotEmpty() }
        assertEquals("none", decide("https://www.google-analytics.com/analytics.js"))
    }
}
