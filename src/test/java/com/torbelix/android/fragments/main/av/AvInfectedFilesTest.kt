/*
 * Stores two scans in an in-memory MainDatabase, one older with one infected file and a newer one
 * with two, and builds AvViewModel over an AvScanRepository for them. The test checks the last
 * scan id, the not-deleted file list of the newest scan, and that list after one file is marked
 * through updateDeleteInfo.
 */
package com.torbelix.android.fragments.main.av

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.data.entity.AvScanResultEntity
import com.torbelix.android.data.entity.InfectedFileEntity
import com.torbelix.android.data.repository.AvScanRepository
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.props.PropsDatabase
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The infected-files screen lists the newest scan's flagged files that are not deleted yet. */
@RunWith(RobolectricTestRunner::class)
class AvInfectedFilesTest {

    @Test
    fun newestScanListsItsFlaggedFilesUntilTheyAreDeleted() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val main = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()
        val props = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java).allowMainThreadQueries().build()
        val scans = main.avScanResultDao()
        val files = main.avInfectedFileDao()
        // insert returns the new row id, which links the infected files to their scan; old.apk
        // belongs to the older scan and must not show up.
        val older = scans.insert(AvScanResultEntity(10, 1, 0, Date()))
        files.insertAll(listOf(InfectedFileEntity(older, "old.apk")))
        // Inserted second, so getLastScanId is expected to pick this id.
        val newest = scans.insert(AvScanResultEntity(20, 2, 0, Date()))
        files.insertAll(listOf(InfectedFileEntity(newest, "a.apk"), InfectedFileEntity(newest, "b.apk")))

        val model = AvViewModel(SavedStateHandle(), AvScanRepository(scans, files, props.pref()))

        assertEquals(newest, model.getLastScanId())
        // The StateFlow's value is read at once without collecting, so the assertion relies on the
        // query rows being there immediately.
        assertEquals(listOf("a.apk", "b.apk"),
            model.loadAvInfectedFilesNotDeletedStateFLow(newest).value.map { it.fileName })
        // Marks a.apk with the value 1.
        model.updateDeleteInfo("a.apk", 1)
        // A fresh flow is loaded after the update and no longer holds a.apk.
        assertEquals(listOf("b.apk"),
            model.loadAvInfectedFilesNotDeletedStateFLow(newest).value.map { it.fileName })
        // Marking a file through updateDeleteInfo leaves the view model's deletedFilesNo counter
        // at 0.
        assertEquals(0, model.deletedFilesNo)
        main.close()
        props.close()
    }
}
