/*
 * Checks DNS resolver selection against an in-memory props database. Selecting an entry reorders
 * the view model's list, exposes the selected id, and stores it under DNS_ID. The second test
 * checks the custom and valid flags on plain entries and on a placeholder.
 */
package com.torbelix.android.dns

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.fragments.main.DnsSelectorViewModel
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DnsSelectionTest {

    /**
     * A fresh in-memory database for each test instance, closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Context>(), PropsDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun tearDown() = db.close()

    /**
     * Only id, name, first address and hostname are set. The flag before the last argument is true
     * exactly when a hostname is given.
     */
    private fun dns(id: Long, name: String, ipv4: String?, hostname: String? = null) =
        DnsImpl(id, name, ipv4, null, null, null, null, null, hostname, null, null, hostname != null, null)

    @Test
    fun selectedResolverMovesFirstAndIsStoredForTheBrowser() {
        val prefs = PrefPropsRepository(db.pref())
        val model = DnsSelectorViewModel(SavedStateHandle(), prefs)
        val google = dns(2, "Google", "8.8.8.8")
        val quad9 = dns(7, "Quad9", "9.9.9.9", "dns.quad9.net")
        val custom = dns(100, "Home", "192.0.2.53")
        model.setDnsList(listOf(google, quad9, custom))

        model.setSelectedDns(quad9)

        // The selected entry moves to the front and the rest keep their order: [2, 7, 100] becomes
        // [7, 2, 100].
        assertEquals(listOf(7L, 2L, 100L), model.sortedDnsList.value.map { it.id })
        assertEquals(7L, model.loadSelectedId().value)
        // Read straight from the preferences, with -1 returned if nothing was stored.
        assertEquals(7L, prefs.getLong(PrefLiterals.DNS_ID, -1L))
    }

    @Test
    fun customEntriesAndEntriesWithoutServers() {
        assertTrue(dns(100, "Home", "192.0.2.53").isCustom)
        assertFalse(dns(2, "Google", "8.8.8.8").isCustom)
        assertFalse(DnsPlaceholder().isValid)
        // An entry with no address but with a hostname still counts as valid.
        assertTrue(dns(101, "TLS only", null, "dns.example").isValid)
    }
}
