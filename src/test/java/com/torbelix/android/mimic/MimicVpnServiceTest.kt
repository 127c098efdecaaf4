/*
 * A Robolectric test checks that MimicVpnService's refresh starts nothing while the stored VPN
 * switch is off, and that it sends ACTION_REFRESH once setVpnOn has turned the switch on.
 * MimicVpnTestApp acts as the application and answers Hilt's entry points itself through
 * generatedComponent. Those entry points are backed by two in-memory Room databases, so the
 * service's static helpers find a repository without the app's real graph. The test installs an
 * AppVM and marks the repos ready before its first refreshVpn call. After each test, the teardown
 * closes both databases.
 */
package com.torbelix.android.mimic

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.repo.props.PropsRepositoryModule
import com.torbelix.android.vpn.VpnFeatureManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Hilt's entry-point lookups read components through GeneratedComponentManager, so the service's
 * lookups land on generatedComponent below.
 */
class MimicVpnTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * The builds are lazy, so each database is created only on first use, when the Application
     * already has its context; main-thread queries are allowed because the test runs on
     * Robolectric's main thread.
     */
    val props by lazy { Room.inMemoryDatabaseBuilder(this, PropsDatabase::class.java).allowMainThreadQueries().build() }
    val main by lazy { Room.inMemoryDatabaseBuilder(this, MainDatabase::class.java).allowMainThreadQueries().build() }
    private val prefs by lazy { PrefPropsRepository(props.pref()) }
    /**
     * Every call on this proxy returns false, so the feature manager needs no implementing class.
     */
    private val noVpnFeature = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VpnFeatureManager::class.java)) { _, _, _ -> false } as VpnFeatureManager
    private val repository by lazy {
        // 6L matches the id that defaultDnsId() reports; Dispatchers.Unconfined runs the
        // repository's coroutines in the calling thread until their first suspension.
        MimicVpnRepository(prefs, VpnCenterRepositoryImpl(this, main.vpnCenterDao(), prefs, noVpnFeature, 6L, Dispatchers.Unconfined))
    }

    /**
     * Each call builds a new object, but all of them return the same lazy repository and prefs, so
     * the service shares one state.
     */
    override fun generatedComponent(): Any = object : MimicVpnService.MimicVpnServiceEntryPoint,
        PropsRepositoryModule.PropEntryPoint, GeneratedComponent {
        override fun mimicVpnRepository() = repository
        override fun defaultDnsId() = 6L
        override fun prefPropsRepository() = prefs
        // Asking for the global or the VPN props repository throws UnsupportedOperationException;
        // only the pref-backed repository is wired.
        override fun globalPropsRepository() = throw UnsupportedOperationException()
        override fun vpnPropsRepository() = throw UnsupportedOperationException()
    }
}

/** The device-wide VPN follows its stored switch: while it is off a refresh starts nothing and the state stays off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MimicVpnTestApp::class)
class MimicVpnServiceTest {
    private val app = ApplicationProvider.getApplicationContext<MimicVpnTestApp>()

    @After
    fun tearDown() {
        // Reading these lazy properties builds a database if the test never touched it, just to
        // close it again.
        app.props.close()
        app.main.close()
    }

    @Test
    fun refreshWithTheVpnOffStaysOffAndOnAsksTheService() {
        // AppVM's static instance field is set by reflection, so code reading it gets an AppVM
        // bound to this app.
        AppVM::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, AppVM(app))
        AppVM.reposReady.value = true
        // With the switch off, no service start is recorded and the state flow stays DISCONNECTED.
        MimicVpnService.refreshVpn(app, "test")
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(VpnState.DISCONNECTED, MimicVpnService.stateFlow.value)

        // The test requires setVpnOn to report true; the next refresh must then start the service
        // with ACTION_REFRESH.
        assertTrue(MimicVpnService.setVpnOn(app, true))
        MimicVpnService.refreshVpn(app, "test")
        assertEquals(MimicVpnService.ACTION_REFRESH, shadowOf(app).nextStartedService.action)
    }
}
