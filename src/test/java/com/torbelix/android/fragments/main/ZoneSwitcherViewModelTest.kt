/*
 * Builds a ZoneSwitcherViewModel over in-memory Room databases, with do-nothing proxies for
 * anti-tracking and analytics. It checks how focusedZoneId and selectedZoneId relate. Focusing
 * zone 2 and then zone 0 leaves the selection at 2 while the focused state flow reports 0, and
 * cleanup resets both to -1.
 */
package com.torbelix.android.fragments.main

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.antitrack.AntiTrackManager
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tabs switcher remembers the last real zone chosen while focus passes over the -1/0 entries. */
@RunWith(RobolectricTestRunner::class)
class ZoneSwitcherViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * In-memory and allowed on the main thread, so the repositories can query synchronously from
     * the test thread; each test instance gets a fresh empty database.
     */
    private val main = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()
    private val props = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java).allowMainThreadQueries().build()

    /**
     * Builds a dynamic proxy for interface T, with reified T making T::class.java available. A
     * method returning primitive boolean yields false, because returning null there would fail
     * when the proxy unboxes the result; every other method yields null.
     */
    private inline fun <reified T> idle(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> if (m.returnType == java.lang.Boolean.TYPE) false else null } as T

    @After
    fun tearDown() {
        main.close()
        props.close()
    }

    @Test
    fun focusOnNoZoneKeepsTheSelectedZone() {
        // Dispatchers.Unconfined makes ZoneRepository's work run inline on the calling thread.
        val vm = ZoneSwitcherViewModel(SavedStateHandle(), ZoneRepository(main.zoneDao(), Dispatchers.Unconfined),
            PrefPropsRepository(props.pref()), idle<AntiTrackManager>(), idle<AnalyticsManager>())
        // A new view model starts with no focus, -1.
        assertEquals(-1L, vm.focusedZoneId)

        vm.focusedZoneId = 2L
        // 0 is one of the non-zone entries, so it moves the focus but leaves the selected zone at
        // 2.
        vm.focusedZoneId = 0L
        assertEquals(0L, vm.focusedZoneIdStateFlow.value)
        assertEquals(2L, vm.selectedZoneId)

        // cleanup clears both the focus and the remembered selection back to -1.
        vm.cleanup()
        assertEquals(-1L, vm.focusedZoneId)
        assertEquals(-1L, vm.selectedZoneId)
    }
}
