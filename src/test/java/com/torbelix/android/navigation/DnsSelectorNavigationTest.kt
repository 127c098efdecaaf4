@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class
)

package com.torbelix.android.navigation

import com.torbelix.android.idleMainLooperUntil
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.fragments.main.DnsEditorFragment
import com.torbelix.android.fragments.main.DnsSelectorFragment
import com.torbelix.android.fragments.main.DnsSelectorFragmentDirections
import com.torbelix.android.fragments.main.settings.AdvancedSettingsFragmentDirections
import com.torbelix.android.repo.main.MainDaoModule
import com.torbelix.android.repo.main.MainDatabase
import dagger.hilt.android.EntryPointAccessors
import java.util.Date
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings' secure-DNS entry reaches the selector in the main graph; a pick is stored and handed back to the caller's request. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    // its own sandbox (com.torbelix.android.dns adds nothing else): the app's start state is per process (AppStartTest)
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.android.dns"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class DnsSelectorNavigationTest {

    private fun until(done: () -> Boolean) = idleMainLooperUntil(done)

    @Test
    fun settingsReachTheSelectorWhosePickIsStoredAndHandedBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val navController = activity.navController!!
        until { navController.currentDestination != null }
        // the new main database's resolver and one more as the VPN center hands it in; settings open the selector on the current one
        val dao = EntryPointAccessors.fromApplication(activity.application, MainDaoModule.MainDatabaseAccessorEntryPoint::class.java)
            .mainDatabaseAccessor().db().let { it as MainDatabase }.vpnCenterDao()
        dao.insertDns(9, "Quad9", "9.9.9.9", null, null, null, null, null, "dns.quad9.net", null, null, true, Date())
        val seeded = dao.getDnsList()
        val current = seeded.first().id
        val picked = seeded.first { it.isValid && !it.isCustom && it.id != current }

        // the main graph: the global action leads to the selector, whose action leads to the editor
        val main = navController.navInflater.inflate(R.navigation.navigation_graph_main)
        val toSelector = AdvancedSettingsFragmentDirections.actionGlobalToDnsselector(current, "rc.zone.settings.dns")
        val selector = main.findNode(main.getAction(toSelector.actionId)!!.destinationId) as FragmentNavigator.Destination
        assertEquals(DnsSelectorFragment::class.java.name, selector.className)
        val toEditor = DnsSelectorFragmentDirections.actionDnsselectorToEditor()
        assertEquals(DnsEditorFragment::class.java.name,
            (main.findNode(selector.getAction(toEditor.actionId)!!.destinationId) as FragmentNavigator.Destination).className)

        // the licence gate stays: the test opens the app's main graph at the selector with the settings' arguments
        main.setStartDestination(selector.id)
        navController.setGraph(main, toSelector.arguments)
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        until { (host.childFragmentManager.primaryNavigationFragment as? DnsSelectorFragment)?.dnsSelectorViewModel?.sortedDnsList?.value?.size == seeded.size }
        val fragment = host.childFragmentManager.primaryNavigationFragment as DnsSelectorFragment
        assertEquals(current, fragment.dnsSelectorViewModel.sortedDnsList.value.first().id)

        // the user picks another resolver in the list
        fragment.onDns(fragment.dnsSelectorViewModel.sortedDnsList.value.first { it.id == picked.id })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(picked.id) + seeded.map { it.id }.filter { it != picked.id },
            fragment.dnsSelectorViewModel.sortedDnsList.value.map { it.id })
        assertEquals(picked.id, fragment.dnsSelectorViewModel.prefPropsRepository.getLong(PrefLiterals.DNS_ID, -1L))
        val shared = ViewModelProvider(activity)[NavSharedState::class.java]
        assertEquals(0, shared.loadResultCode("rc.zone.settings.dns").value)
        val result = shared.getResult("rc.zone.settings.dns")!!
        assertEquals(picked.id, result.getLong("dnsId"))
        assertEquals(picked.isTlsEnabled, result.getBoolean("dnsIsTls"))
    }
}
