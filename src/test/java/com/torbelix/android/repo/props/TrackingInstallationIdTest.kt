/*
 * Runs GlobalPropsRepository over an in-memory Room props database to check that the tracking id
 * is empty while no installation id is stored and, once one is set, is a non-empty value that
 * comes back unchanged on a second call.
 */
package com.torbelix.android.repo.props

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The analytics tracking id is derived from the installation id, and only once there is one. */
@RunWith(RobolectricTestRunner::class)
class TrackingInstallationIdTest {

    @Test
    fun trackingIdWaitsForTheInstallationId() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val props = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java).allowMainThreadQueries().build()
        val repository = GlobalPropsRepository(props.global())
        // Removes any installation id first, so the empty case does not depend on what the new
        // database already holds.
        repository.delete("installation_id")
        assertEquals("", repository.getTrackingInstallationId())

        repository["installation_id"] = "a1b2c3"
        val tracking = repository.getTrackingInstallationId()
        assertNotEquals("", tracking)
        // Same installation id, same tracking id: the derivation gives a repeatable result.
        assertEquals(tracking, repository.getTrackingInstallationId())
        props.close()
    }
}
