/*
 * Runs two home-card interception checks against a test Application that stands in for the Hilt
 * component. CmTestApp opens an in-memory Room props database on first use. Through
 * generatedComponent() it hands out global and pref props repositories over that database's DAOs,
 * plus a Web Shield manager stub. Each test first replaces AppVM's static instance with one built
 * on this app. It then drives an Interception object and its stored props, and closes the database
 * at the end.
 */
package com.torbelix.android.components.cm

import android.app.Application
import androidx.compose.material.ExperimentalMaterialApi
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.components.cm.cards.CmWebShield2Card
import com.torbelix.android.components.cm.cards.CmWhatsNewCard
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.repo.props.PropsRepositoryModule
import com.torbelix.android.webshield.WebShieldAgent
import com.torbelix.android.webshield.WebShieldEntryPoint
import com.torbelix.android.webshield.WebShieldManager
import com.torbelix.android.webshield.WebShieldState
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class CmTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Lazy, so the database opens only when a repository is first requested; main-thread queries
     * are allowed because Robolectric runs the tests on the main thread.
     */
    val props by lazy { Room.inMemoryDatabaseBuilder(this, PropsDatabase::class.java).allowMainThreadQueries().build() }

    /**
     * Entry-point lookups cast the returned object to the interface they ask for, so this one
     * object serves both the props and the Web Shield entry points.
     */
    override fun generatedComponent(): Any = object : PropsRepositoryModule.PropEntryPoint, WebShieldEntryPoint, GeneratedComponent {
        // Each call wraps the same DAO, so a value written through one repository is read by the
        // next.
        override fun globalPropsRepository() = GlobalPropsRepository(props.global())
        override fun prefPropsRepository() = PrefPropsRepository(props.pref())
        // No VPN props repository is built here; asking for one throws.
        override fun vpnPropsRepository() = throw UnsupportedOperationException()
        override fun webShieldManager() = object : WebShieldManager {
            override val paidFeature = false
            override val available = true
            override val agent: WebShieldAgent? = null
            // Reading the state throws; the stub answers only with its flags and a null agent.
            override val state: WebShieldState get() = throw UnsupportedOperationException()
        }
    }
}

/**
 * The what's-new card shows only when the developer forced it, and one forcing shows it once; the Web Shield card shows
 * two days after install while neither VPN nor Web Shield was ever on, until handled.
 */
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = CmTestApp::class)
class CmWhatsNewCardTest {
    private val app = ApplicationProvider.getApplicationContext<CmTestApp>()

    @Test
    fun forcedCardInterceptsOnce() {
        // The field is static (set with a null receiver); replacing it gives this test an AppVM
        // bound to the current test app instead of one left over from an earlier test.
        AppVM::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, AppVM(app))
        val interception = CmWhatsNewCard.Interception()
        assertFalse(interception.shouldIntercept(app))

        // Writes the string "true" under the forcing key; the assertions that follow show that one
        // read of it succeeds.
        DataManager.of(1, app).setValue(PrefLiterals.DEV_SHOW_WHATS_NEW + "force", "true")
        assertTrue(interception.shouldIntercept(app))
        // A second call right after is refused, so one forcing gives one showing.
        assertFalse(interception.shouldIntercept(app))
        // A null context yields false.
        assertFalse(interception.shouldIntercept(null))
        app.props.close()
    }

    @Test
    fun webShieldCardInterceptsTwoDaysAfterInstallUntilHandled() {
        AppVM::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, AppVM(app))
        val interception = CmWebShield2Card.Interception()
        // The install time is three DAYs before now, past the two-day wait, in a fresh database
        // where no VPN or Web Shield use was stored.
        interception.globalPropsRepository[PrefLiterals.APP_INSTALLED] = System.currentTimeMillis() - 3 * CmInterceptionHelper.DAY
        assertTrue(interception.shouldIntercept(app))
        // Once the card is handled, the same install age no longer triggers it.
        interception.setHandled()
        assertFalse(interception.shouldIntercept(app))
        app.props.close()
    }
}
