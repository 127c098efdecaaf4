@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.navigation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import dagger.hilt.android.EntryPointAccessors
import java.util.Date
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** C6: settings' secure-DNS entry reaches the selector in the main graph; a pick is stored and handed back to the caller's request. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class DnsSelectorNavigationTest {

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun clickable(view: View, name: String) = all(composeRoot(view)!!.semanticsOwner.rootSemanticsNode).firstOrNull { n ->
        n.config.contains(SemanticsActions.OnClick) &&
            (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == name } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(name))
    }

    @Test
    fun settingsReachTheSelectorWhosePickIsStoredAndHandedBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val navController = activity.navController!!
        until { navController.currentDestination != null }
        val dao = EntryPointAccessors.fromApplication(activity.application, MainDaoModule.MainDatabaseAccessorEntryPoint::class.java)
            .mainDatabaseAccessor().db()!!.vpnCenterDao()
        dao.insertDns(2, "Google", "8.8.8.8", null, null, null, null, null, null, null, null, false, Date())
        dao.insertDns(6, "Quad9", "9.9.9.9", null, null, null, null, null, "dns.quad9.net", null, null, true, Date())

        // the main graph: the global action leads to the selector, whose action leads to the editor
        val main = navController.navInflater.inflate(R.navigation.navigation_graph_main)
        val toSelector = AdvancedSettingsFragmentDirections.actionGlobalToDnsselector(2L, "rc.zone.settings.dns")
        val selector = main.findNode(main.getAction(toSelector.actionId)!!.destinationId) as FragmentNavigator.Destination
        assertEquals(DnsSelectorFragment::class.java.name, selector.className)
        val toEditor = DnsSelectorFragmentDirections.actionDnsselectorToEditor()
        assertEquals(DnsEditorFragment::class.java.name,
            (main.findNode(selector.getAction(toEditor.actionId)!!.destinationId) as FragmentNavigator.Destination).className)

        // the licence gate stays: the test opens the app's main graph at the selector with the settings' arguments
        main.setStartDestination(selector.id)
        navController.setGraph(main, toSelector.arguments)
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        until { (host.childFragmentManager.primaryNavigationFragment as? DnsSelectorFragment)?.dnsSelectorViewModel?.sortedDnsList?.value?.size == 2 }
        val fragment = host.childFragmentManager.primaryNavigationFragment as DnsSelectorFragment
        assertEquals(listOf(2L, 6L), fragment.dnsSelectorViewModel.sortedDnsList.value.map { it.id })

        until { clickable(fragment.requireView(), "Quad9") != null }
        clickable(fragment.requireView(), "Quad9")!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(6L, 2L), fragment.dnsSelectorViewModel.sortedDnsList.value.map { it.id })
        assertEquals(6L, fragment.dnsSelectorViewModel.prefPropsRepository.getLong(PrefLiterals.DNS_ID, -1L))
        val shared = ViewModelProvider(activity)[NavSharedState::class.java]
        assertEquals(0, shared.loadResultCode("rc.zone.settings.dns").value)
        val result = shared.getResult("rc.zone.settings.dns")!!
        assertEquals(6L, result.getLong("dnsId"))
        assertTrue(result.getBoolean("dnsIsTls"))
    }
}
