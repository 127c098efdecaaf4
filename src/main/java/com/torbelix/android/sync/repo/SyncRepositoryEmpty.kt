package com.torbelix.android.sync.repo

import com.torbelix.android.sync.models.SyncProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Sync of a build without a sync server: there is no sync profile, sync is never on, turning it
 * on or off and the jobs do nothing, and a passphrase leaves the profile as it is.
 */
class SyncRepositoryEmpty : SyncRepository {
    override fun loadDefaultSyncProfile(): Flow<SyncProfile?> = flowOf(null)
    override fun getDefaultSyncProfile(): SyncProfile? = null
    override fun getDefaultSyncTargetZoneId(): Long? = null
    override fun getSyncProfile(targetZoneId: Long): SyncProfile? = null
    override fun ensureSyncProfile(targetZoneId: Long, email: String?, uuid: String?): SyncProfile? = null
    override fun turnSyncOn(profile: SyncProfile?, vararg forDataTypes: Int) {}
    override fun turnSyncOff(clearConfirmationState: Boolean) {}
    override fun enableSyncFor(profileId: Long, datatypeId: Int, enabled: Boolean) {}
    override fun isSyncOn() = false
    override fun loadSyncOn(datatypeId: Int): Flow<Boolean> = flowOf(false)
    override fun startSyncJobs(targetZoneId: Long, vararg forDataTypes: Int) {}
    override fun cancelSyncJobs(targetZoneId: Long) {}
    override fun addNigoriWithCustomPassphrase(profile: SyncProfile?, passphrase: String?): SyncProfile? = profile
    override fun addNigoriWithCustomPassphrase(profile: SyncProfile?): SyncProfile? = profile
    override fun saveCustomPassphrase(profile: SyncProfile?, passphrase: String?): SyncProfile? = profile
    override fun reconfigure(targetZoneId: Long) {}
    override fun clearSyncedBrowsingData() {}
}
