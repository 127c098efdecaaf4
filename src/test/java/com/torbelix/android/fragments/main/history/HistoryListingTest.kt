/*
 * Writes zone_history rows straight into an in-memory MainDatabase with SQL, then reads them back
 * through ZoneRepository.loadZoneHistory. It checks the order, the url shown in place of a missing
 * title, and that clearZoneHistory(1) empties zone 1 while zone 2 keeps its row.
 */
package com.torbelix.android.fragments.main.history

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.main.ZoneRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** History: the list the history screen shows (zone 1, newest first, a missing title shows the url) and "delete all". */
@RunWith(RobolectricTestRunner::class)
class HistoryListingTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val main = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() = main.close()

    /**
     * Raw insert, so a null title can be stored as-is to cover the case of a missing title.
     */
    private fun visit(zoneId: Long, url: String, title: String?, time: Long) =
        main.openHelper.writableDatabase.execSQL(
            "INSERT INTO zone_history(zone_id, url, title, last_access_time) VALUES (?, ?, ?, ?)",
            arrayOf<Any?>(zoneId, url, title, time))

    @Test
    fun listsNewestFirstAndDeletesAllOfTheZone() = runBlocking {
        val repository = ZoneRepository(main.zoneDao(), Dispatchers.Unconfined)
        visit(1L, "https://a.example/", "A", 1000L)
        // Time 2000 is later than 1000, so this row should come first; its title is null.
        visit(1L, "https://b.example/", null, 2000L)
        // A row of zone 2, which must neither appear in the zone 1 list nor be cleared with it.
        visit(2L, "https://c.example/", "C", 3000L)

        // first() takes only the first emission of the flow.
        val shown = repository.loadZoneHistory(1L).first()
        assertEquals(listOf("https://b.example/", "https://a.example/"), shown.map { it.url })
        // The stored title is null, so the url is shown as the title.
        assertEquals("https://b.example/", shown[0].title)

        repository.clearZoneHistory(1L)
        // Zone 1 is empty after clearing, while zone 2 still holds its single row.
        assertTrue(repository.loadZoneHistory(1L).first().isEmpty())
        assertEquals(1, repository.loadZoneHistory(2L).first().size)
    }
}
