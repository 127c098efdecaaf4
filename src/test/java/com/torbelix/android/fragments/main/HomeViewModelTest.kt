/*
 * Builds a HomeViewModel on an in-memory props database, with the other dependencies supplied as
 * interface proxies or constructor-free instances. One test checks how filterSpeedDials orders and
 * trims the speed-dial row and counts impressions through the proxies. The other checks that
 * clearAddressBar empties the input and drops focus.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.adblock.AdBlockManagerEmpty
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.amp.tiles.data.repository.AmpRepository
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.securityscanner.SecurityScanManagerEmpty
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.sync.repo.SyncRepositoryEmpty
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home: the speed-dial row (sponsored dials first, dropped when ads are hidden) and the address bar's input. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Main-thread queries are allowed because the repositories are called on the test thread; the
     * database is closed after each test.
     */
    private val props = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java).allowMainThreadQueries().build()
    /**
     * First argument of each fireImpressionUrl call on any proxy, in call order.
     */
    private val impressions = mutableListOf<Any?>()

    /** Repositories the rules don't read: their flows never emit, AMP impressions are counted. */
    private inline fun <reified T> idle(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
            if (m.name == "fireImpressionUrl") impressions.add(args[0])
            // A primitive boolean cannot be null, so it gets false.
            when {
                m.returnType == java.lang.Boolean.TYPE -> false
                // Any return type that can hold a MutableStateFlow, such as Flow or StateFlow,
                // gets a new one holding null that never changes; other types get null.
                m.returnType.isAssignableFrom(MutableStateFlow::class.java) -> MutableStateFlow<Any?>(null)
                else -> null
            }
        } as T

    /**
     * Allocates the class through sun.misc.Unsafe without running a constructor, so every field
     * keeps its default value.
     */
    private inline fun <reified T> unused(): T {
        val field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as sun.misc.Unsafe).allocateInstance(T::class.java) as T
    }

    private fun model() = HomeViewModel(SavedStateHandle(), GlobalPropsRepository(props.global()), idle(), idle(),
        PrefPropsRepository(props.pref()), idle(), SyncRepositoryEmpty(), idle<AmpRepository>(), AdBlockManagerEmpty(AdBlockProfile.BALANCED, context),
        SecurityScanManagerEmpty(), idle(), idle(), unused<MetaFsManager>(), unused<ClientVM>())

    /**
     * Sponsored dials carry an impression URL as the fifth argument; user dials have null there.
     */
    private fun dial(id: Long, sponsored: Boolean) =
        SpeedDial(id, Date(), "d$id", "https://d$id.example/", if (sponsored) "https://imp.example/$id" else null, 0, null, null)

    @After
    fun tearDown() = props.close()

    @Test
    fun speedDialRowPutsSponsoredFirstAndDropsThemWhenAdsAreHidden() {
        val vm = model()
        val dials = listOf(dial(1, true), dial(2, false), dial(3, false), dial(4, true), dial(5, false), dial(6, false), dial(7, false))

        // three columns: five slots; the later sponsored dial leads, user dials keep their order
        vm.hideAds = false
        val shown = vm.filterSpeedDials(dials)
        // Seven dials fill five slots: sponsored 4 and 1 first, then user dials 2, 3 and 5; dials
        // 6 and 7 are cut.
        assertEquals(listOf(4L, 1L, 2L, 3L, 5L), shown.first.map { it!!.id })
        assertEquals(5, shown.second)
        // Two impressions are recorded, matching the two sponsored dials in the row.
        assertEquals(2, impressions.size)

        vm.hideAds = true
        // With ads hidden both sponsored dials go and the five slots take user dials 2, 3, 5, 6
        // and 7 in their order.
        assertEquals(listOf(2L, 3L, 5L, 6L, 7L), vm.filterSpeedDials(dials).first.map { it!!.id })
    }

    @Test
    fun clearingTheAddressBarDropsInputAndFocus() {
        val vm = model()
        vm.setAddressBarInput("example.org")
        // Focus is set first so that the clear has focus to drop.
        vm.onAddressBarFocusChanged(true)
        assertEquals("example.org", vm.addressBarValueStateFlow.value)

        vm.clearAddressBar()
        assertEquals("", vm.addressBarValueStateFlow.value)
        assertFalse(vm.focusAddressBarStateFlow.value)
    }
}
