package com.torbelix.android.sync.models

import com.torbelix.android.sync.entities.SyncNigoriEntity
import com.torbelix.android.sync.entities.SyncProfileEntity
import com.torbelix.android.sync.entities.ZoneHistoryEntity
import com.torbelix.android.sync.repo.SyncDataTypes
import java.util.Date
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A zone's sync profile: its encryption keys (nigori), the custom passphrase rule and what it
 * commits.
 */
@RunWith(RobolectricTestRunner::class)
class SyncProfilePassphraseTest {

    private fun profile() = SyncProfile(
        SyncProfileEntity(7, 1, Date(0), 1, "jane@mail.example", null, null, 0, 0))

    private fun history() = ZoneHistoryEntity(0, 1, Date(0), 1, "https://page.example/", "Page", 0,
        Date(1000), null, "client-1", false)

    @Test
    fun keyWithoutPassphraseHoldsCommitsUntilOneIsEntered() {
        val profile = profile()
        profile.setEnabled(SyncDataTypes.HISTORY, true)
        assertTrue(profile.isEnabled())
        val keyEntity = profile.findOrCreateNigorisEncryptedEntity("server-keys")
        // the server's key is protected by a passphrase this client doesn't have
        profile.addNigori(keyEntity, SyncNigoriEntity(0, "key-1", 4, null, byteArrayOf(1), null, null, false, Date(10)))
        val entity = profile.addEncryptedData("h-1", "client-1", SyncDataTypes.HISTORY, byteArrayOf(9))
        assertTrue(profile.addHistory("h-1", history()))
        profile.addChange(SyncingHistoryChange(profile.historyItems[0]).also { it.entity = entity })

        assertTrue(profile.hasChanges())
        assertTrue(profile.needsCustomPassphrase())
        assertFalse(profile.shouldCommit())

        profile.setCommitablePassphrase(4, "secret".toByteArray())
        assertArrayEquals("secret".toByteArray(), profile.getCommitablePassphrase()?.passphrase)
        // with the key's passphrase in place the change goes out
        profile.nigoris[0].passphrase = byteArrayOf(5, 6)
        assertFalse(profile.needsCustomPassphrase())
        assertTrue(profile.shouldCommit())
    }

    @Test
    fun newestKeyIsActiveAndKeyItemIsReused() {
        val profile = profile()
        val keyEntity = profile.findOrCreateNigorisEncryptedEntity()
        val old = SyncNigoriEntity(0, "old", 1, byteArrayOf(1), null, null, null, true, Date(10))
        val new = SyncNigoriEntity(0, "new", 1, byteArrayOf(2), null, null, null, true, Date(20))
        profile.addNigori(keyEntity, old)
        profile.addNigori(keyEntity, new)
        assertSame(new, profile.getActiveNigori())
        // a blank key name is not taken
        assertEquals(null, profile.addNigori(keyEntity, SyncNigoriEntity(0, " ", 1, null, null, null, null, false, Date(30))))
        // keys travel in one server item: adding key data again updates it
        assertSame(keyEntity, profile.addEncryptedData("other-id", "other", SyncDataTypes.NIGORI, byteArrayOf(3)))
        assertEquals(1, profile.encryptedEntities.size)

        assertTrue(profile.isInitialSyncInProgress())
        assertEquals(0, profile.getProgressMarker(SyncDataTypes.BOOKMARKS).size)
        profile.addProgressMarker(SyncDataTypes.BOOKMARKS, byteArrayOf(4))
        assertFalse(profile.isInitialSyncInProgress())
        // a flag for a datatype this browser doesn't sync leaves sync off
        val other = profile()
        other.setEnabled(SyncDataTypes.NIGORI, true)
        assertFalse(other.isEnabled())
    }
}
