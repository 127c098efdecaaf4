/*
 * Drives OnboardingViewModel through applyPage with in-memory props storage, an empty scan
 * repository and a sync manager that reports no sync. The test moves to page 1 and reads the page
 * state the model exposes. It then asks for a page far past the end and expects the model to keep
 * its current page.
 */
package com.torbelix.android.fragments.main.onboarding

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import com.torbelix.android.securityscanner.SecurityScanRepositoryEmpty
import com.torbelix.android.sync.BrowserSyncManager
import com.torbelix.android.sync.repo.SyncRepositoryEmpty
import com.torbelix.android.sync.repo.SyncState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The in-memory Room database lives only as long as this instance. Main-thread queries are
     * allowed because the repositories are called straight from the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java)
        .allowMainThreadQueries().build()

    /**
     * Closes the database after each test.
     */
    @After
    fun tearDown() = db.close()

    /**
     * In the sync stub, available is false and every job factory returns null. The model therefore
     * sees sync as unavailable, which the syncAvailable check below asserts.
     */
    private val noSync = object : BrowserSyncManager {
        override val available = false
        override val syncRepository = SyncRepositoryEmpty()
        override val syncState = object : SyncState {
            override val syncConfirmationState = MutableStateFlow(0)
            override fun saveSyncConfirmationState(state: Int) {}
            override fun clearSyncConfirmationState() {}
        }
        override fun createInstantUpdateJob(targetZoneId: Long) = null
        override fun createScheduleUpdateJob(targetZoneId: Long) = null
        override fun createSetCustomPassphraseJob(targetZoneId: Long, passphrase: String?) = null
    }

    @Test
    fun scanPageShowsItsIssuesAndAPageBeyondTheLastIsIgnored() {
        val model = OnboardingViewModel(
            SavedStateHandle(), noSync, GlobalPropsRepository(db.global()),
            PrefPropsRepository(db.pref()), SecurityScanRepositoryEmpty()
        )
        val content = FrameLayout(context)

        model.applyPage(content, 1)
        assertEquals(1, model.currentPage)
        assertEquals(2, model.issuesFound)
        assertFalse(model.lastPage)
        assertFalse(model.syncAvailable)

        // Page 9 lies beyond the last page, so applyPage is expected to leave currentPage at 1.
        model.applyPage(content, 9)
        assertEquals(1, model.currentPage)
    }
}
