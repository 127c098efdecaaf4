package com.torbelix.android.sync.repo;

import com.torbelix.android.sync.models.SyncProfile;
import kotlinx.coroutines.flow.Flow;

/**
 * The browser's sync: the sync profile of the default target zone, which datatypes it syncs, its
 * custom passphrase, and the jobs that sync it.
 */
public interface SyncRepository {

    /** The default target zone's profile, again on each change; null without one. */
    Flow<SyncProfile> loadDefaultSyncProfile();

    SyncProfile getDefaultSyncProfile();

    /** The zone that syncs: the profile's, else the first default zone. */
    Long getDefaultSyncTargetZoneId();

    SyncProfile getSyncProfile(long targetZoneId);

    /** The zone's profile for this account, created when there is none. */
    SyncProfile ensureSyncProfile(long targetZoneId, String email, String uuid);

    /** Turns sync on for the given datatypes, all supported ones when none are given. */
    void turnSyncOn(SyncProfile profile, int... forDataTypes);

    void turnSyncOff(boolean clearConfirmationState);

    void enableSyncFor(long profileId, int datatypeId, boolean enabled);

    boolean isSyncOn();

    /** Whether the datatype syncs, again on each change. */
    Flow<Boolean> loadSyncOn(int datatypeId);

    void startSyncJobs(long targetZoneId, int... forDataTypes);

    void cancelSyncJobs(long targetZoneId);

    SyncProfile addNigoriWithCustomPassphrase(SyncProfile profile, String passphrase);

    SyncProfile addNigoriWithCustomPassphrase(SyncProfile profile);

    SyncProfile saveCustomPassphrase(SyncProfile profile, String passphrase);

    /** Syncs the zone again from the start, e.g. once its keys can be read. */
    void reconfigure(long targetZoneId);

    /** Removes the bookmarks and history that came from sync. */
    void clearSyncedBrowsingData();
}
