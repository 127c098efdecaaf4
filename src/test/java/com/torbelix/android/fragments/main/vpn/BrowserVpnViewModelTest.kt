/*
 * Exercises BrowserVpnViewModel's switch over real props and an in-memory main database, with the
 * VPN feature, analytics and fastest-location services replaced by test objects. setVpnState(true)
 * and then false must flip the shared BrowserVpnState and record one interaction per change. The
 * turn-on must also store a first turn-on value in global props, which the later turn-off leaves
 * unchanged.
 */
package com.torbelix.android.fragments.main.vpn

import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.components.cm.CmTestApp
import com.torbelix.android.components.cm.CmVpnHelper
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.fragments.main.BrowserVpnViewModel
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.vpn.BrowserVpnManager
import com.torbelix.android.vpn.BrowserVpnState
import com.torbelix.android.vpn.DeviceWideVpnManager
import com.torbelix.android.vpn.FastestManager
import com.torbelix.android.vpn.VpnFeatureManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The browser VPN screen's switch turns the browser VPN on and off, records it, and remembers the first turn-on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CmTestApp::class)
class BrowserVpnViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<CmTestApp>()

    /**
     * Builds a proxy of interface T whose every call goes to answer with the method's name and
     * arguments. Its result is returned as is, so null serves methods with no return value.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    @Test
    fun switchTurnsTheBrowserVpnOnAndOff() {
        // Installs an AppVM built on the test app into its private static field by reflection.
        AppVM::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, AppVM(app))
        val main = Room.inMemoryDatabaseBuilder(app, MainDatabase::class.java).allowMainThreadQueries().build()
        val prefs = PrefPropsRepository(app.props.pref())
        prefs[PrefLiterals.BROWSER_VPN_LOCATION_ID] = 5L
        // Backs isOn with a MutableStateFlow so that setter, getter and flow always agree. The
        // test reads isOn to see what the view model set.
        val state = object : BrowserVpnState {
            val on = MutableStateFlow(false)
            override var isOn: Boolean get() = on.value; set(v) { on.value = v }
            override val flow get() = on
        }
        val vpn = object : VpnFeatureManager {
            override val hasVpnFeatureAvailable = true
            override val browserVpnManager = object : BrowserVpnManager {
                override val available = true
                override val state = state
            }
            // Any read of the device-wide manager throws, so the test fails if the switch touches
            // it.
            override val deviceWideVpnManager: DeviceWideVpnManager get() = throw UnsupportedOperationException()
        }
        val interactions = ArrayList<String>()
        // Collects each recordInteraction call as "args[1]=args[2]"; for example, the first switch
        // gives "switch-bvpn=ON". Every other call returns null.
        val analytics = stub<AnalyticsManager> { name, args ->
            if (name == "recordInteraction") interactions.add("${args!![1]}=${args[2]}"); null
        }
        val fastest = stub<FastestManager> { name, _ -> if (name == "getFastestLocationId") flowOf(0L) else null }
        // Dispatchers.Unconfined starts the repository's coroutines in the calling thread, so
        // their results are in place when the assertions run.
        val centers = VpnCenterRepositoryImpl(app, main.vpnCenterDao(), prefs, vpn, 6L, Dispatchers.Unconfined)
        val vm = BrowserVpnViewModel(SavedStateHandle(), MimicVpnRepository(prefs, centers), vpn, analytics, prefs, centers, fastest)

        assertFalse(vm.isBrowserVpnOnStateFlow.value)
        vm.setVpnState(true)
        assertTrue(state.isOn)
        // The first turn-on stores a value above 0 under KEY_VPN_TURNED_ON.
        val firstOn = GlobalPropsRepository(app.props.global()).getLong(CmVpnHelper.KEY_VPN_TURNED_ON, 0L)!!
        assertTrue(firstOn > 0)

        vm.setVpnState(false)
        assertFalse(state.isOn)
        assertEquals(listOf("switch-bvpn=ON", "switch-bvpn=OFF"), interactions)
        // Turning the VPN off leaves the stored first turn-on value as it was.
        assertEquals(firstOn, GlobalPropsRepository(app.props.global()).getLong(CmVpnHelper.KEY_VPN_TURNED_ON, 0L))
        main.close()
    }
}
