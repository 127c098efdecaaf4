/*
 * Runs the whole app to remove one site from history. Two zone 1 history rows are written straight
 * into the app's own database, and a subdomain page of one site is opened in a new tab so that tab
 * holds the site in TentaHistoryStore. The test then opens the history screen and finds that
 * site's row. The row's remove button is clicked while the Choreographer is paused, and the menu's
 * second item is clicked in the popup window. Finally it waits until the row is gone from both the
 * database and the screen, the other row remains, and the tab has lost its pages and its tabs row.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android.fragments.main.history

import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.TentaApplication
import com.torbelix.android.allNodes
import com.torbelix.android.composeRoot
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.BrowserFragment
import com.torbelix.android.fragments.main.MainFragment
import com.torbelix.android.fragments.main.mainActivityOnMainGraph
import com.torbelix.android.fragments.main.networkUp
import com.torbelix.android.fragments.main.open
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.logic.system.ShadowDefaultProcessInstrumentation
import com.torbelix.android.repo.main.MainDaoModule
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import com.torbelix.xwalk.TentaHistoryStore
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** History: a row's remove button opens its menu; the menu's remove item deletes that entry's site from the list and the
 *  database (through the attendant's work, which WorkManager runs here) and keeps the others; a tab that visited the site
 *  loses its pages and is nuked. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.composables.history"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowDefaultProcessInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class HistoryRemoveSiteTest {

    /**
     * Forces measure and layout before the semantics tree is read, so nodes match the latest
     * composition; a view with no compose root yields an empty list.
     */
    private fun nodes(view: View) = composeRoot(view)?.let { it.measureAndLayoutForTest(); allNodes(it.semanticsOwner.rootSemanticsNode) }.orEmpty()

    @Test
    fun removeItemDeletesThatEntryAndKeepsTheOthers() {
        val activity = mainActivityOnMainGraph()
        // Hilt's entry point gives the same database the app reads, so the rows below appear on
        // the history screen.
        val db = EntryPointAccessors.fromApplication(activity.application, MainDaoModule.MainDatabaseAccessorEntryPoint::class.java)
            .mainDatabaseAccessor().db()!!.openHelper.writableDatabase
        // a.example is newer (2000) than b.example (1000), and each row's title equals its url.
        listOf("https://a.example/" to 2000L, "https://b.example/" to 1000L).forEach { (url, time) ->
            db.execSQL("INSERT INTO zone_history(zone_id, url, title, last_access_time) VALUES (?, ?, ?, ?)", arrayOf<Any?>(1L, url, url, time))
        }
        // Reads the stored urls of zone 1. generateSequence stops at the first null, after the
        // last row, and use closes the cursor.
        fun stored() = db.query("SELECT url FROM zone_history WHERE zone_id = ?", arrayOf<Any>(1L))
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        // with the device's network up, a page of the site's subdomain opened in a new tab is in that tab's back/forward list
        networkUp(activity)
        (top(activity) as MainFragment).open(1L, "https://www.a.example/page")
        // The new tab's browser must have a view before its tabId can be read.
        idleMainLooperUntil { ((top(activity) as MainFragment).contentFragment as? BrowserFragment)?.view != null }
        val tabId = ((top(activity) as MainFragment).contentFragment as BrowserFragment).tabId
        // The tab's back/forward list, keyed by zone 1 and this tab.
        fun tabPages() = TentaHistoryStore.getInstance().entries(1L, tabId).map { it.url }
        // COUNT(*) always returns one row, so moveToNext moves onto it before it is read.
        fun tabStored() = db.query("SELECT COUNT(*) FROM tabs WHERE _id = ?", arrayOf<Any>(tabId)).use { it.moveToNext(); it.getInt(0) }
        // The page is recorded later, so the test waits for it before the assertion.
        idleMainLooperUntil { "https://www.a.example/page" in tabPages() }
        // Comparing pairs checks both facts at once: one page in the tab, and one stored tab row.
        assertEquals(listOf("https://www.a.example/page") to 1, tabPages() to tabStored())

        activity.navController!!.navigate(R.id.nav_history)
        // The history screen must have a view before its compose tree can be searched.
        idleMainLooperUntil { (top(activity) as? HistoryFragment)?.view != null }
        val history = top(activity) as HistoryFragment
        // Collects every Text value in the screen's semantics tree.
        val shown = { nodes(history.requireView()).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }
        // Both seeded urls must be visible before a row is chosen.
        idleMainLooperUntil { shown().containsAll(listOf("https://a.example/", "https://b.example/")) }
        // The row is the clickable node whose text includes a.example's url, not the text node
        // alone.
        val row = nodes(history.requireView()).first { n -> n.config.contains(SemanticsActions.OnClick) &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "https://a.example/" } }

        // the menu's window checks its place on every frame: while it shows, frames run only as the clock is moved on here
        val looper = shadowOf(Looper.getMainLooper())
        ShadowChoreographer.setPaused(true)
        // The remove button is the row child whose content description list is exactly one empty
        // string.
        row.children.first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Moving the clock 300 ms lets the menu window appear while frames stay paused.
        looper.idleFor(Duration.ofMillis(300))
        // Menus open in their own window, so the views searched are every window root except the
        // activity's decor view.
        val menu = WindowManagerGlobal.getInstance().windowViews.filter { it !== activity.window.decorView }
            .flatMap { nodes(it) }.filter { it.config.contains(SemanticsActions.OnClick) }
        // The menu must hold exactly two clickable items, since the next step picks the second by
        // index.
        assertEquals(2, menu.size)
        // open in a new tab, then remove
        menu[1].config[SemanticsActions.OnClick].action!!.invoke()
        // Advances the clock so the menu can react and close.
        looper.idleFor(Duration.ofMillis(300))
        // Unpausing and advancing 20 ms lets normal frame work resume, which the later waits
        // depend on.
        ShadowChoreographer.setPaused(false)
        looper.idleFor(Duration.ofMillis(20))

        // The database and the screen update separately, so the wait requires both to be true.
        idleMainLooperUntil { stored().size == 1 && "https://a.example/" !in shown() }
        assertEquals(listOf("https://b.example/"), stored())
        // Only texts that look like urls are kept, dropping other labels on the screen.
        assertEquals(listOf("https://b.example/"), shown().filter { it.startsWith("https://") })
        // the site's pages are gone from the tab's back/forward list, and its id reached ZoneRepository.nukeTabs (which drops the tab)
        idleMainLooperUntil { tabStored() == 0 }
        // Both the tab's pages and its tabs row must be gone.
        assertEquals(emptyList<String>() to 0, tabPages() to tabStored())
    }
}
