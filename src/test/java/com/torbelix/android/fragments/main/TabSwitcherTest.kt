/*
 * Drives MainActivity on its navigation graph through the tab switcher and back into the shell.
 * Two tabs are created in zone 1 through the activity's ZoneViewModel, then the switcher is
 * opened. The first card's close button is clicked, then the remaining first card, and the test
 * checks that the shell's browser shows the older tab and that the closed tab's model is gone. A
 * third tab is then made in zone 0 and reached by navigating to the browser destination with only
 * its id. Every check polls through until, because tab creation, navigation and composition all
 * finish after the call that starts them.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import com.torbelix.android.idleMainLooperUntil
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** In the switcher a closed tab is gone once the switcher is left, a tapped tab shows in the shell; a tab made
 * elsewhere (settings, about) reaches the shell as tab_id. The tabswitcher package only gives this class a sandbox of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.tabswitcher"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class TabSwitcherTest {

    /**
     * Each wait in this class passes its condition to idleMainLooperUntil instead of asserting at
     * once, because results of launched coroutines and navigation arrive later.
     */
    private fun until(done: () -> Boolean) = idleMainLooperUntil(done)

    /**
     * Yields a BrowserFragment only when the top fragment is a MainFragment whose content is a
     * browser that already has a view, and null in every other case. This lets a wait poll it
     * until the browser has been created.
     */
    private fun shownBrowser(activity: MainActivity) = ((top(activity) as? MainFragment)?.contentFragment as? BrowserFragment)?.takeIf { it.view != null }

    @Test
    fun switcherClosesOneTabAndShowsTheTappedOneAndATabIdReachesTheShell() {
        val activity = mainActivityOnMainGraph()
        val controller = activity.navController!!
        // Keyed to the activity, so the tabs made here are created through the activity-scoped
        // ZoneViewModel.
        val zones = ViewModelProvider(activity)[ZoneViewModel::class.java]
        val tabs = mutableListOf<TabModel>()
        // createTab gives a flow, and first() suspends until its first emission. The two launches
        // can finish in either order, so the list is sorted before it is used.
        listOf("http://one.example/", "http://two.example/").forEach { url -> activity.lifecycleScope.launch { tabs.add(zones.createTab(1L, url).first()) } }
        // Both launches must have added their tab before the ids are compared.
        until { tabs.size == 2 }
        // Lower id is treated as the older tab. Destructuring takes the first two entries of the
        // sorted list.
        val (older, newer) = tabs.sortedBy { it.id }

        controller.navigate(MainNavigationDirections.actionGlobalToTabs(1L))
        until { (top(activity) as? TabZoneSwitcherFragment)?.view != null }
        val switcher = top(activity) as TabZoneSwitcherFragment
        // Close buttons are found by this text being contained in a node's content description,
        // not by an equal match.
        val closeText = activity.getString(R.string.acc_closetab)
        // the zone's tabs, newest first: each card holds its close button
        val closeButtons = { composeRoot(switcher.requireView())?.let { allNodes(it.semanticsOwner.rootSemanticsNode) }.orEmpty()
            .filter { closeText in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        // At least two, since the zone may hold tabs other than the two made here. The actual
        // number is kept in count.
        until { closeButtons().size >= 2 }
        val count = closeButtons().size
        // The semantics OnClick action is invoked directly instead of simulating a touch. With
        // newest first, this closes the newer tab.
        closeButtons()[0].config[SemanticsActions.OnClick].action!!.invoke()
        // Waits until recomposition has dropped exactly one card.
        until { closeButtons().size == count - 1 }
        // The close button's parent is the card itself, so clicking it taps the now-first
        // remaining tab, which should be the older one.
        closeButtons()[0].parent!!.config[SemanticsActions.OnClick].action!!.invoke()
        until { shownBrowser(activity) != null }
        // The tapped card decides which tab the shell shows.
        assertEquals(older.id, shownBrowser(activity)!!.tabId)
        assertEquals(1L, shownBrowser(activity)!!.zoneId)
        // The closed tab is only removed after the switcher is left, so the test waits for
        // getTabModel to return null before asserting.
        until { zones.getTabModel(newer.id) == null }
        assertNull(zones.getTabModel(newer.id))

        // a tab made for an address in zone 0 (the default zone) reaches the shell from another screen as tab_id alone
        var made: TabModel? = null
        // Zone 0 here differs from the zone 1 the switcher is opened with below, so the shown zone
        // must come from the tab itself.
        activity.lifecycleScope.launch { made = zones.createTab(0L, "http://three.example/").first() }
        until { made != null }
        // Opening the switcher first means the browser destination is reached from a screen other
        // than the shell.
        controller.navigate(MainNavigationDirections.actionGlobalToTabs(1L))
        until { (top(activity) as? TabZoneSwitcherFragment)?.view != null }
        // Only tabId is passed, with no zone argument.
        controller.navigate(MainNavigationDirections.actionGlobalToBrowser(tabId = made!!.id))
        until { shownBrowser(activity)?.tabId == made!!.id }
        assertEquals(made!!.id, shownBrowser(activity)?.tabId)
        // The browser's zone must equal the created tab's zone (0), not the switcher's zone 1.
        assertEquals(made!!.zoneId, shownBrowser(activity)!!.zoneId)
    }
}
