/*
 * CmPageTestApp stands in for the Hilt application: its generatedComponent is a hand-built object
 * that answers the props and anti-tracking entry points. That object is backed by an in-memory
 * PropsDatabase and by an anti-tracking availability the test can flip. The test installs an AppVM
 * for this app, then checks CmDefaultAppFragment.Interception.shouldIntercept: it is false while
 * anti-tracking is unavailable or the context is null, true otherwise, and false after setHandled,
 * even on a new Interception.
 */
package com.torbelix.android.fragments.main.cm

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.antitrack.AntiTrackEntryPoint
import com.torbelix.android.antitrack.AntiTrackManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.repo.props.PropsRepositoryModule
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Because it implements GeneratedComponentManager, Hilt entry-point lookups on this application
 * get the object from generatedComponent.
 */
class CmPageTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Created lazily on first use, then shared by both props repositories; the test closes it at
     * the end.
     */
    val props by lazy { Room.inMemoryDatabaseBuilder(this, PropsDatabase::class.java).allowMainThreadQueries().build() }
    /**
     * Read anew on every access of available, so flipping it changes the answer of the next
     * shouldIntercept call.
     */
    var antiTrackAvailable = true

    /**
     * One object serves as both entry points and carries the GeneratedComponent marker.
     */
    override fun generatedComponent(): Any = object : PropsRepositoryModule.PropEntryPoint, AntiTrackEntryPoint, GeneratedComponent {
        override fun globalPropsRepository() = GlobalPropsRepository(props.global())
        override fun prefPropsRepository() = PrefPropsRepository(props.pref())
        // Members the page does not use throw if called, so any unexpected use fails the test.
        override fun vpnPropsRepository() = throw UnsupportedOperationException()
        override fun antiTrackManager() = object : AntiTrackManager {
            override val available get() = antiTrackAvailable
            override val paidFeature = false
            override fun onBeforeRequestTriggered(url: String, tabId: Long, mainPageUrl: Boolean,
                                                  obfuscateRequest: () -> Unit, blockRequest: () -> Unit) {}
        }
        override fun antiTrackRepository() = throw UnsupportedOperationException()
    }
}

/** The set-as-default CM page is offered while anti-tracking is there, and only until it was handled once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CmPageTestApp::class)
class CmDefaultAppPageTest {
    private val app = ApplicationProvider.getApplicationContext<CmPageTestApp>()

    @Test
    fun defaultAppPageShowsUntilHandled() {
        // Sets AppVM's static field instance by reflection (null receiver), so code reading it
        // sees an AppVM built on this app.
        AppVM::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, AppVM(app))
        val interception = CmDefaultAppFragment.Interception()
        app.antiTrackAvailable = false
        // Unavailable anti-tracking rules the page out.
        assertFalse(interception.shouldIntercept(app))

        app.antiTrackAvailable = true
        assertTrue(interception.shouldIntercept(app))
        // A null context never intercepts.
        assertFalse(interception.shouldIntercept(null))

        interception.setHandled()
        // A new Interception also returns false, so the handled mark is not kept only in the first
        // instance.
        assertFalse(CmDefaultAppFragment.Interception().shouldIntercept(app))
        app.props.close()
    }
}
