@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class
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
import com.torbelix.android.repo.main.MainDatabase
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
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
            // Compose draws on the choreographer's frames: the looper's clock moves on a frame each round
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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

        until { clickable(fragment.requireView(), picked.name) != null }
        clickable(fragment.requireView(), picked.name)!!.config[SemanticsActions.OnClick].action!!.invoke()
        until { fragment.dnsSelectorViewModel.sortedDnsList.value.first().id == picked.id }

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
