/*
 * Checks MainFragment.MainSavedState against GlobalPropsRepository on an in-memory props database.
 * With an empty SavedStateHandle, the setup comes from the last-active zone and tab stored in the
 * props. Assigning a setup writes both keys back. A new state on the same handle keeps the
 * handle's setup and ignores later changes to those keys.
 */
package com.torbelix.android.fragments.main

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shell starts where the app was left (last active zone and its tab) and keeps what it switches to there. */
@RunWith(RobolectricTestRunner::class)
class MainSavedStateTest {
    private val props = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), PropsDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = props.close()

    @Test
    fun newShellOpensTheLastActiveTabAndASwitchBecomesTheLastActive() {
        val globalProps = GlobalPropsRepository(props.global())
        globalProps["zone.last.active"] = 2L
        globalProps["Key.CurrentTab.id"] = 7L
        val handle = SavedStateHandle()
        val state = MainFragment.MainSavedState(handle, globalProps)
        assertEquals(MainFragment.MainSetup(2L, 7L), state.currentSetup)
        // The tag joins the content kind, the zone and the tab: zone 2 with tab 7 gives
        // "browser.2.7".
        assertEquals("browser.2.7", state.currentSetup!!.tag)

        state.currentSetup = MainFragment.MainSetup(1L, 0L)
        assertEquals(1L, globalProps.getLong("zone.last.active", -1L))
        assertEquals(0L, globalProps.getLong("Key.CurrentTab.id", -1L))
        // a re-created shell keeps its own saved setup
        globalProps["zone.last.active"] = 2L
        // Tab 0 gives a home tag holding only the zone, "home.1", taken from the handle rather
        // than the zone 2 now in the props.
        assertEquals("home.1", MainFragment.MainSavedState(handle, globalProps).currentSetup!!.tag)
    }
}
