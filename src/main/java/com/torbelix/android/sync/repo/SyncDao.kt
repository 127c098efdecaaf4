/*
 * Persists the sync state of one zone through Room and applies incoming sync changes to local
 * bookmarks, history and key data. Reading goes through getSyncProfile, which loads the profile
 * row and then lets loadChanges collect pending bookmark, history and nigori changes into
 * profile.changes. Writing goes through persistChanges, which stores the profile, flags, markers,
 * encrypted entities and nigoris, then bookmarks and then history, and finally reloads the
 * profile. The upsert helpers share one pattern: insert with IGNORE, then treat each result of -1
 * as an existing row and update it instead. turnSyncOn and turnSyncOff switch data-type flags on
 * and remove the profile while detaching bookmark id strings.
 */
package com.torbelix.android.sync.repo

import androidx.annotation.VisibleForTesting
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.sync.entities.BookmarkEntity
import com.torbelix.android.sync.entities.ISyncy
import com.torbelix.android.sync.entities.SyncEncryptedEntity
import com.torbelix.android.sync.entities.SyncFlagEntity
import com.torbelix.android.sync.entities.SyncMarkerEntity
import com.torbelix.android.sync.entities.SyncNigoriEntity
import com.torbelix.android.sync.entities.SyncProfileEntity
import com.torbelix.android.sync.entities.ZoneHistoryEntity
import com.torbelix.android.sync.models.IChanges
import com.torbelix.android.sync.models.SyncProfile
import com.torbelix.android.sync.models.SyncUpdateChangeSet
import com.torbelix.android.sync.models.SyncingBookmark
import com.torbelix.android.sync.models.SyncingBookmarkChange
import com.torbelix.android.sync.models.SyncingHistoryChange
import com.torbelix.android.sync.models.SyncingNigoriChange
import com.torbelix.android.sync.models.ZoneHistory
import com.torbelix.android.utils.Logger
import kotlinx.coroutines.flow.Flow

/** Room data access object for sync profiles, sync entities, nigoris, bookmarks and history. */
@Dao
abstract class SyncDao {
    /**
     * Returns at most the first profile row of the zone; a null zoneId matches nothing, because
     * SQL `= NULL` is never true.
     */
    @Query("SELECT * FROM sync_profile WHERE target_zone_id = :zoneId LIMIT 1")
    @Transaction abstract fun getSyncProfileInternal(zoneId: Long?): SyncProfile?

    @Query("SELECT * FROM sync_profile WHERE target_zone_id = :targetZoneId AND email_address LIKE :email LIMIT 1")
    abstract fun getSyncProfileEntity(targetZoneId: Long?, email: String): SyncProfileEntity?

    @Query("INSERT INTO sync_profile(target_zone_id, email_address, store_birthday, server_chips, last_update_time, last_commit_time) VALUES (:targetZoneId, :email, :storeBirthday, :chips, :updated, :committed)")
    @Deprecated("") abstract fun addSyncProfile(targetZoneId: Long,
                                                email: String?,
                                                storeBirthday: String?,
                                                chips: ByteArray?,
                                                updated: Long,
                                                committed: Long)
    /**
     * With IGNORE, a conflicting row is left untouched and the call returns -1 instead of a row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)    abstract fun insertSyncProfile(profileEntity: SyncProfileEntity): Long
    @Upsert    abstract fun insertOrReplaceSyncProfile(profileEntity: SyncProfileEntity): Long

    /**
     * Room matches the row by the entity's primary key and returns the number of rows changed.
     */
    @Update    abstract fun updateSyncProfile(profile: SyncProfileEntity): Int

    /**
     * Returns the flags of every profile, not only those of one zone.
     */
    @Deprecated("") @Query("SELECT * FROM sync_flags") abstract fun getFlags(): List<SyncFlagEntity>

    /**
     * INSERT OR REPLACE swaps in a new row when the values conflict with a unique key, so
     * repeating the call for the same pair changes enabled instead of failing.
     */
    @Query("INSERT OR REPLACE INTO sync_flags(sp_id, datatype_id, enabled) VALUES (:spId, :datatypeId, :enabled)")
    abstract fun enableSyncFor(spId: Long, datatypeId: Int, enabled: Boolean)

    /**
     * A bookmark counts as changed when it belongs to this profile or to none, is not a direct
     * child of BOOKMARKS_ROOT (unless both id strings are null), has a synced parent or no parent
     * info, and has a nonzero state, is unsynced or has a deleted sync entity.
     */
    @Query("SELECT * FROM sync_bookmark_changemap WHERE (se_sp_id IS NULL OR se_sp_id = :profileId) AND b_id_string = :idString AND ((b_parent_id_string IS NULL AND b_id_string IS NULL) OR b_parent_id_string <> 'BOOKMARKS_ROOT') AND (parent_synced IS NULL OR parent_synced = 1) AND (state <> 0 OR b_synced = 0 OR se_deleted)")
    abstract fun getChangedBookmark(profileId: Long, idString: String?): SyncingBookmarkChange?

    @Query("SELECT * FROM sync_bookmark_changemap WHERE (se_sp_id IS NULL OR se_sp_id = :profileId) AND ((b_parent_id_string IS NULL AND b_id_string IS NULL) OR b_parent_id_string <> 'BOOKMARKS_ROOT') AND (parent_synced IS NULL OR parent_synced = 1) AND (state <> 0 OR b_synced = 0 OR se_deleted)")
    abstract fun getChangedBookmarks(profileId: Long): List<SyncingBookmarkChange>?

    @Query("SELECT zone_id, url, title, favicon_id, last_access_time, id_string, client_id_string, synced, ZH._id, ZH.active, ZH.cr_time, SP._id, SP.active, SP.cr_time FROM zone_history ZH LEFT OUTER JOIN sync_profile SP ON (ZH.zone_id = SP.target_zone_id) WHERE SP._id = :profileId AND ZH.synced = 0")
    abstract fun getChangedHistoryItems(profileId: Long): List<SyncingHistoryChange>?

    @Transaction @Query("SELECT SN.id_string, SN.client_id_string, _id, sp_id, SE.id_string, SE.client_id_string, datatype_id, data, deleted, version, update_time FROM sync_nigori SN LEFT OUTER JOIN sync_entities SE ON (SE._id = SN.entity_id) WHERE SE.sp_id = :profileId AND SN.synced = 0")
    abstract fun getChangedNigoris(profileId: Long): List<SyncingNigoriChange>?

    @Query("DELETE FROM sync_profile WHERE target_zone_id = :zoneId")
    abstract fun truncateSyncProfile(zoneId: Long)

    /**
     * Deletes every history row of the zone, whatever its synced value.
     */
    @Query("DELETE FROM zone_history WHERE zone_id = :targetZoneId")
    @Transaction
    abstract fun deleteSyncedZoneHistory(targetZoneId: Long)

    /**
     * History goes first, then the bookmark tree; both run in one transaction, so an error in
     * either leaves both tables unchanged.
     */
    @Transaction open suspend fun clearSyncedBrowsingData(profile: SyncProfile) {
        val targetZoneId = profile.profile.targetZoneId
        deleteSyncedZoneHistory(targetZoneId)
        // A missing root yields a null id, and `_id <> NULL` matches nothing, so no bookmark is
        // deleted in that case.
        deleteSyncedBookmarks(getBookmarkIdForIdString("BOOKMARKS_ROOT"))
    }

    /**
     * Replaces profile.changes with all pending local changes of the profile; a null profile is
     * ignored.
     */
    fun loadChanges(profile: SyncProfile?) {
        if (profile == null) return
        val changes = ArrayList<IChanges<ISyncy>>()
        val id = profile.profile.id

        // A null result from any of the three queries counts as an empty list.
        val bookmarks = getChangedBookmarks(id)
            changes.addAll(bookmarks?: ArrayList())

            val history = getChangedHistoryItems(id)
            changes.addAll( history ?: ArrayList() )

            val nigoris = getChangedNigoris(id)
            changes.addAll( nigoris ?: ArrayList())

        // The merged list is ordered by the natural ordering of IChanges, which interleaves the
        // three data types.
        changes.sort()
        Logger.BSYNC.i { "applying changes to profile $profile\n${changes.joinToString("\n")}"}
        // The previous change list is dropped, not merged.
        profile.changes = changes
        if (profile.isInitialSyncInProgress()) {
            // The list is filled only while it is empty, so repeated loads during an initial sync
            // add no duplicates; the rows arrive folders first, then by ascending parent_id.
            if (profile.bookmarks.isEmpty()) profile.bookmarks.addAll(getBookmarks())
        }
    }

    @Query("SELECT _id FROM sync_profile WHERE target_zone_id = :zoneId LIMIT 1")
    @Transaction abstract fun getSyncProfileId(zoneId: Long): Long?
    @Query("SELECT COUNT(*) FROM sync_profile") abstract fun countSyncProfiles(): Int
    /**
     * Counts flag rows whatever their enabled value; the WHERE on a profile column drops unmatched
     * flags, so the outer join acts as an inner join.
     */
    @Query("SELECT COUNT(datatype_id) FROM sync_flags F LEFT OUTER JOIN sync_profile SP ON (SP._id = F.sp_id) WHERE target_zone_id = :targetZoneId")
    abstract fun countSyncOn(targetZoneId: Long): Int
    /**
     * Room re-queries and emits again whenever the tables read here change.
     */
    @Transaction @Query("SELECT * FROM sync_profile WHERE target_zone_id = :zoneId LIMIT 1")
    abstract fun loadSyncProfile(zoneId: Long?): Flow<SyncProfile?>
    /**
     * Compares the email exactly, unlike getSyncProfileEntity, which uses LIKE.
     */
    @Transaction @Query("SELECT * FROM sync_profile WHERE target_zone_id = :zoneId AND email_address = :email LIMIT 1")
    abstract fun getSyncProfileInternal(zoneId: Long?, email: String?): SyncProfile?
    @Update abstract fun updateNigori(nigori: SyncNigoriEntity): Int
    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertNigori(nigori: SyncNigoriEntity)
    /**
     * The returned ids line up with the list; -1 marks a row skipped because of a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertNigoris(list: List<SyncNigoriEntity>): List<Long>
    @Update abstract fun updateNigoris(list: List<SyncNigoriEntity>)
    /**
     * A null keyName matches no row.
     */
    @Query("SELECT * FROM sync_nigori WHERE entity_id = :entityId AND key_name = :keyName")
    abstract fun getNigori(entityId: Long, keyName: String?): SyncNigoriEntity?

    @Transaction open fun upsertNigoris(list: List<SyncNigoriEntity>) {
        // Nigoris without a parent entity id get one looked up from sync_entities by id string; if
        // none is found the id stays 0.
        for (n in list) {
            if (n.entityId == 0L) {
                n.entityId = getEncryptedEntityId(n.idString) ?: n.entityId
            }
        }
        // attempt to insert new nigoris where possible
        val res = insertNigoris(list)
        // update all that failed to insert
        val forUpdate = ArrayList<SyncNigoriEntity>()
        // res has one entry per list item, so index i selects the nigori whose insert was ignored.
        for (i in res.indices) {
            if (res[i] == -1L) {
                val n = list[i]
                val e = getNigori(n.entityId, n.keyName)
                // When a stored row exists for the same entity and key name, it is updated with
                // the incoming values; otherwise the incoming object itself is passed to update.
                val update: SyncNigoriEntity = when (e) {
                    null -> n
                    else -> {
                        e.idString = n.idString
                        e.salt = n.salt
                        // A stored passphrase is kept when the incoming one is null: stored "a"
                        // with incoming null stays "a", while incoming "b" always wins.
                        if (e.passphrase == null || n.passphrase != null) e.passphrase = n.passphrase
                        // Merged rows count as synced because their values came from the incoming
                        // data.
                        e.isSynced = true
                        e
                    }
                }
                // Each conflicting nigori is written on its own, one update per item.
                updateNigori(update)
                forUpdate.add(update)
            }
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertSyncFlags(flags: List<SyncFlagEntity>): List<Long>

    @Update abstract fun updateSyncFlags(flags: List<SyncFlagEntity>)
    /**
     * Inserts new flags and updates the rest in one batch, so the result does not depend on
     * whether a flag existed before.
     */
    @Transaction open fun upsertSyncFlags(list: List<SyncFlagEntity>) {
        val res = insertSyncFlags(list)
        val forUpdate = ArrayList<SyncFlagEntity>()
        for (i in res.indices) {
            // An ignored insert means a flag already exists; Room's update finds it by primary
            // key.
            if (res[i] == -1L) {
                forUpdate.add(list[i])
            }
        }
        // Skips the update call when every row was new.
        if (forUpdate.isNotEmpty()) {
            updateSyncFlags(forUpdate)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertProgressMarkers(flags: List<SyncMarkerEntity>): List<Long>

    @Update abstract fun updateProgressMarkers(flags: List<SyncMarkerEntity>)
    /**
     * Same insert-then-update scheme as the flags, applied to progress markers.
     */
    @Transaction open fun upsertProgressMarkers(list: List<SyncMarkerEntity>) {
        val res = insertProgressMarkers(list)
        val forUpdate = ArrayList<SyncMarkerEntity?>()
        for (i in res.indices) {
            if (res[i] == -1L) {
                forUpdate.add(list[i])
            }
        }
        if (forUpdate.isNotEmpty()) {
            // filterNotNull only narrows the type, since every item comes from a non-null list.
            updateProgressMarkers(forUpdate.filterNotNull())
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertEncryptedEntity(entity: SyncEncryptedEntity): Long
    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertEncryptedEntities(entities: List<SyncEncryptedEntity>): List<Long>

    /**
     * IGNORE here makes an update that would break a constraint leave that row unchanged.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE) abstract fun updateEncryptedEntities(entities: List<SyncEncryptedEntity>)

    /**
     * Has no transaction of its own; persistChanges calls it inside its transaction.
     */
    fun upsertEncryptedEntities(incoming: List<SyncEncryptedEntity?>) {
        val inserts = ArrayList<SyncEncryptedEntity>()
        for (e in incoming) {
            // Null entries are skipped.
            if (e == null) continue
            if (e.isDeleted) {
                // A deleted entity is removed by its id string and never reinserted; the delete
                // does not look at client_id_string.
                deleteEncrypted(e.idString)
                continue
            }
            inserts.add(e)
        }
        // attempt to insert as new
        val res = insertEncryptedEntities(inserts)
        // update all that failed to insert
        val forUpdate = ArrayList<SyncEncryptedEntity>()
        for (i in res.indices) {
            if (res[i] == -1L) {
                forUpdate.add(inserts[i])
            }
        }
        if (forUpdate.isNotEmpty()) {
            updateEncryptedEntities(forUpdate.filterNotNull())
        }
    }

    /**
     * Matches either the server or the client id string; with several matches Room returns the
     * first row.
     */
    @Query("SELECT * FROM sync_entities WHERE id_string = :idString OR client_id_string = :idString")
    abstract fun getEncryptedEntity(idString: String?): SyncEncryptedEntity?

    // zone history
    @Query("SELECT * FROM zone_history WHERE zone_id = :zoneId")
    @VisibleForTesting abstract fun getHistoryItems(zoneId: Long): List<ZoneHistoryEntity>
    /**
     * Marks every history row of the zone as synced, not only those just written.
     */
    @Query("UPDATE zone_history SET synced = 1 WHERE zone_id = :zoneId")
    abstract fun setHistoryItemsSynced(zoneId: Long)
    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertHistoryItems(list: List<ZoneHistoryEntity>): List<Long>
    /**
     * Writes history from remote changes, or from the profile's own pending history changes when
     * the remote set has none.
     */
    @Transaction open fun upsertHistoryItems(
        profile: SyncProfile,
        changesMap: Map<String, IChanges<ZoneHistoryEntity>>
    ) {
        val inserts = ArrayList<ZoneHistoryEntity>()
        for ((key, value) in changesMap) {
            // Changes without data are skipped.
            val item: ZoneHistoryEntity = value.data ?: continue
            // The map key becomes the id string of items that have none; the incoming object is
            // changed in place.
            if (item.idString == null) item.idString = key
            inserts.add(item)
        }
        if (inserts.isEmpty()) {
            val all: List<IChanges<ISyncy>>? = profile.changes
            if (all != null) {
                val histToInsert: MutableList<IChanges<ISyncy>> = ArrayList<IChanges<ISyncy>>()
                for (change in all) {
                    // history data type
                    if (change.dataTypeId != SyncDataTypes.HISTORY) continue
                    // Only history changes with a nonzero state are taken from the pending list.
                    if (change.state != 0) histToInsert.add(change)
                }
                for (c in histToInsert) {
                    val item = c.data
                    if (item !is ZoneHistoryEntity) continue
                    val idString = item.idString
                    // Items without a usable id string are left out.
                    if (!idString.isNullOrBlank()) {
                        inserts.add(item)
                    }
                }
            }

        }
        // Returning here also skips marking the zone's history as synced.
        if (inserts.isEmpty()) return
        val res = insertHistoryItems(inserts)
        val forUpdate = ArrayList<ZoneHistoryEntity>()
        for (i in res.indices) {
            if (res[i] == -1L) {
                forUpdate.add(inserts[i])
            }
        }
        if (forUpdate.isNotEmpty()) {
            for (e in forUpdate) {
                // The update matches by zone and URL, not by primary key, so every row of the zone
                // with that URL gets the new id strings and synced value.
                updateHistoryItemInternal(e.zoneId, e.url, e.idString ?: "WHAT?", e.clientIdString, e.isSynced)
            }
        }
        setHistoryItemsSynced(profile.profile.targetZoneId)
    }
    /**
     * Uses a profile's zone if any profile exists; otherwise the oldest active zone with preset 1.
     * For example, with no profile and zones 4 (cr_time 100) and 7 (cr_time 50), the result is 7;
     * with neither it is null.
     */
    @Query("SELECT COALESCE((SELECT target_zone_id FROM sync_profile LIMIT 1), (SELECT _id FROM zones WHERE active = 1 AND preset_id = 1 ORDER BY preset_id, cr_time ASC LIMIT 1))")
    abstract fun getDefaultSyncTargetZoneId(): Long?

    @Query("SELECT H._id, H.zone_id, H.url, COALESCE(H.title, H.url) AS title, H.last_access_time, F.file_name as favicon FROM zone_history H LEFT OUTER JOIN favicons F ON (H.favicon_id = F._id) WHERE zone_id = :zoneId AND id_string IS NOT NULL AND client_id_string IS NULL ORDER BY H.last_access_time DESC")
    abstract fun loadSyncedHistory(zoneId: Long?): Flow<List<ZoneHistory>>
    /**
     * Returns nothing, so a URL with no row in the zone is silently ignored.
     */
    @Query("UPDATE zone_history SET id_string = :idString, client_id_string = :clientIdString, synced = :synced WHERE zone_id = :zoneId AND url = :url")
    abstract fun updateHistoryItemInternal(zoneId: Long,
                                           url: String,
                                           idString: String,
                                           clientIdString: String?,
                                           synced: Boolean)
    /**
     * The default zone is looked up once at call time; the Flow keeps following that zone even if
     * the default changes later.
     */
    fun loadDefaultSyncedHistory(): Flow<List<ZoneHistory>> {
        return loadSyncedHistory(getDefaultSyncTargetZoneId())
    }

    /**
     * Applies remote bookmark changes: deletes, inserts or updates bookmarks, resolves parent ids
     * and favicons, marks them synced and removes bookmarks without a parent folder.
     * @param profile SyncProfile
     * @param changesMap bookmark changes by id string
     */
    @Transaction open fun upsertBookmarks(
        profile: SyncProfile,
        changesMap: Map<String, IChanges<SyncingBookmark>>
    ) {
        // An empty map ends the call before parent ids, favicons and headless cleanup are
        // processed.
        if (changesMap.isEmpty()) return
        val forUpdate = HashMap<String, SyncingBookmark>()
        for ((k, value) in changesMap) {
            // Every value must be a SyncingBookmarkChange; any other type throws here and the
            // whole transaction is rolled back.
            value as SyncingBookmarkChange
            val entity = value.entity
            val bookmark = value.data
            if (bookmark == null) {
                continue
            }
            if (entity?.isDeleted == true) {
                // Deletes by local id; a bookmark without one is looked up by its id string, and
                // if that fails the id stays 0.
                deleteBookmark(if (bookmark.id == 0L) getBookmarkIdForIdString(bookmark.idString) ?: bookmark.id else bookmark.id)
                continue
            }
            var clientIdString: String? = bookmark.clientIdString ?: entity?.clientIdString
            // An existing row is found by the map key or by the client id string taken from the
            // bookmark or its entity.
            val e = getBookmarkForIdString(k, clientIdString)
            if (e == null) {
                var insertId = -1L
                try {
                    if (bookmark.id == 0L) {
                        // Only bookmarks without a local id are inserted, and only when the object
                        // is a BookmarkEntity; otherwise the cast throws and the catch keeps
                        // insertId at -1.
                        insertId = insertBookmark(bookmark as BookmarkEntity)
                    }
                } catch (e: Exception) {
                    // insertId stays -1, so the bookmark is updated instead
                }
                // Bookmarks not inserted, either ignored, failed or already holding an id, fall
                // through to the update pass.
                if (insertId == -1L) {
                    // failed to insert, update instead
                    forUpdate[k] = bookmark
                }
            } else {
                // Known bookmarks are always updated, keyed by their id string.
                forUpdate[k] = bookmark
            }
        }
        for ((key, value) in forUpdate) {
            try {
                // resolve parent id by its id string, if given
                var parentId: Long = value.parentId
                val parentIdString = value.parentIdString
                // A blank parent id string gives 0 and an unknown one gives null; both leave the
                // stored parentId in place.
                val pid = if (parentIdString.isNullOrBlank()) 0L else getBookmarkIdForIdString(value.parentIdString)
                // The resolved id wins only if it is nonzero and differs: parentId 5 with a parent
                // string resolving to 9 becomes 9, and an unresolved string keeps 5.
                if (pid != null && (pid != 0L && pid != parentId)) {
                    parentId = pid
                }

                // Bookmarks that still have no parent are not written at all.
                if (parentId != 0L) {
                    updateBookmark(
                        key,
                        value.idString, value.clientIdString,
                        parentId, value.url, value.title, value.isSynced
                    )
                }
            } catch (e: java.lang.Exception) {
                // skip bookmarks that cannot be updated
            }
        }
        // try to set parent ids by string, if necessary
        for (i in 0 until profile.bookmarks.size) {
            // Walks the profile's bookmark list, which loadChanges fills during an initial sync,
            // to fix parents and favicons.
            val bookmark: SyncingBookmark = profile.bookmarks[i]
            val idString = bookmark.idString
            val enc: SyncEncryptedEntity? = getEncryptedEntity(idString)
            val clientIdString : String? = bookmark.clientIdString ?: enc?.clientIdString
            // A null id, when no row matches, makes the row updates below match nothing.
            val bookmarkId = getBookmarkIdForIdString(idString, clientIdString)
                // Only bookmarks with no known parent get their parent resolved from the parent id
                // string.
                if (bookmark.parentId <= 0) {
                    if (!bookmark.parentIdString.isNullOrBlank()) {

                        val id = getBookmarkIdForIdString(bookmark.parentIdString)
                        if (id != null) bookmark.parentId = id
                        // update changed parent id for the raw table
                        updateBookmarkHierarchy(bookmarkId, bookmark.parentId)
                    }
                }
            // favicon id
            bookmark.faviconUrl?.let {
                if (it.isNotBlank()) {
                    // Reuses a stored favicon with the same URL; a missing or zero id creates one
                    // with an empty second field.
                    var faviconId = getFaviconIdForUrl(it)
                    if (faviconId == null || faviconId == 0L) {
                        faviconId = upsertFavicon(FaviconEntity(it, ""))
                    }
                    // Both the in-memory bookmark and the stored row get the new favicon id.
                    if (faviconId != 0L) {
                        // update the bookmark's favicon
                        bookmark.faviconId = faviconId
                        if (bookmarkId != null) {
                            updateBookmarkFavicon(bookmarkId, faviconId)
                        }
                    }
                }
            }

        }
        // finally, set synced = true for all (except deleted ones)
        for (c in changesMap.values) {
            // Values of other types are skipped here, though the first loop already required the
            // change type.
            if (c !is SyncingBookmarkChange) continue
            val bookmark = c.data
            val entity = c.entity
            // qualify to set synced
            if (bookmark == null) continue
            // when deleted, entity will have deleted flag
            if (entity?.isDeleted == true) {
                continue
            }
            // Looks up the row again, since inserts and updates above may have changed its id
            // strings.
            val id = getBookmarkIdForIdString(bookmark.idString, bookmark.clientIdString)
            setBookmarkSynced(id)
        }


        // Runs after all writes so bookmarks given a new parent above are judged with their final
        // parent.
        removeHeadlessBookmarks()
    }
    @Upsert abstract fun upsertFavicon(favicon: FaviconEntity): Long

    // SYNC ENTITIES
    @Query("DELETE FROM sync_entities WHERE id_string = :idString")
    abstract fun deleteEncrypted(idString: String)

    /**
     * Matches the server or the client id string, as getEncryptedEntity does.
     */
    @Query("SELECT _id FROM sync_entities WHERE id_string = :idString OR client_id_string = :idString")
    abstract fun getEncryptedEntityId(idString: String?): Long?

    @Transaction open fun persistChanges(
        profile: SyncProfile?,
        remoteChanges: SyncUpdateChangeSet,
        mobileRootId: String?
    ): SyncProfile? {
        // checks
        if (profile == null || getSyncProfileInternal(profile.profile.targetZoneId) == null) {
            // Nothing is written when the profile is null or no stored profile exists for its
            // zone.
            return null
        }
        // custom passphrase: only store the profile and the incoming nigoris
        if (profile.needsCustomPassphrase()) {
            // With a custom passphrase still needed, only the profile row and the incoming nigoris
            // are stored; flags, markers, bookmarks and history wait.
            updateSyncProfile(profile.profile)
            val targetZoneId = profile.profile.targetZoneId
            // nigori data type
            val nigoris = remoteChanges.getChanges<SyncNigoriEntity>(SyncDataTypes.NIGORI)
            for (iChanges in nigoris.values) {
                if (iChanges.dataTypeId != SyncDataTypes.NIGORI) continue
                val entity: SyncEncryptedEntity? = iChanges.entity
                // A nigori change with null data throws here and rolls back the transaction.
                val nigori = iChanges.data as SyncNigoriEntity
                // The entity is stored before its nigori so upsertNigoris can find the entity id
                // by id string.
                upsertEncryptedEntities(listOf(entity))
                upsertNigoris(listOf(nigori))
            }
            // The reloaded profile carries freshly loaded changes.
            return getSyncProfile(targetZoneId)
        }
        val targetZoneId = profile.profile.targetZoneId
        // update sync profile
        updateSyncProfile(profile.profile)
        // update markers and flags
        upsertSyncFlags(profile.flags)
        // Entities go before nigoris for the same id lookup, and bookmarks before history.
        upsertProgressMarkers(profile.markers)
        // update / insert all other entites and nigoris
        upsertEncryptedEntities(profile.encryptedEntities)
        upsertNigoris(profile.nigoris)

        // upsert bookmarks
        upsertBookmarks(profile, remoteChanges.getChanges(SyncDataTypes.BOOKMARKS))

        // upsert history changes
        upsertHistoryItems(profile, remoteChanges.getChanges(SyncDataTypes.HISTORY))

        // get new
        return (getSyncProfile(targetZoneId))
    }

    /**
     * Inserts a bookmark in the appropriate table.
     * @param bookmark bookmark to insert
     * @return row id of the added bookmark, -1 if the insert was ignored
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) abstract fun insertBookmark(bookmark : BookmarkEntity): Long
    /**
     * A null id matches no row.
     */
    @Query("UPDATE bookmarks SET parent_id = :parentId WHERE _id = :id")
    abstract fun updateBookmarkHierarchy(id: Long?, parentId: Long?)
    // updates the bookmark matched by its original id string or its client id string
    @Query(
        "UPDATE bookmarks" +
        " SET id_string = :idString, client_id_string = :clientIdString, parent_id = :parentId," +
        " url = :url, title = :title, synced = :synced" +
        " WHERE id_string = :originalIdString OR (id_string = client_id_string AND client_id_string = :clientIdString)"
    )
    /**
     * The second WHERE branch targets locally created rows whose id string still equals their
     * client id string; returns the number of rows changed.
     */
    abstract fun updateBookmark(
        originalIdString: String?,
        idString: String?,
        clientIdString: String?,
        parentId: Long,
        url: String?,
        title: String?,
        synced: Boolean
    ): Int
    @Query("UPDATE bookmarks SET favicon_id = :faviconId WHERE _id = :id")
    abstract fun updateBookmarkFavicon(id: Long, faviconId: Long)
    /**
     * Folders come first, then rows by ascending parent_id.
     */
    @Query("SELECT * FROM sync_bookmarks_view ORDER BY is_folder DESC, parent_id ASC")
    @VisibleForTesting abstract fun getBookmarks(): List<SyncingBookmark>

    /**
     * Ignores the client id string, unlike the two-argument overload below.
     */
    @Query("SELECT * FROM sync_bookmarks_view WHERE id_string = :idString")
    abstract fun getBookmarkForIdString(idString: String): SyncingBookmark?

    @Query("SELECT * FROM sync_bookmarks_view WHERE id_string = :idString OR (client_id_string IS NOT NULL AND client_id_string = :clientIdString)")
    abstract fun getBookmarkForIdString(idString: String, clientIdString: String?): SyncingBookmark?
    @Query("SELECT * FROM sync_bookmarks_view WHERE id_string = :syncIdString")
    abstract fun getSyncBookmarkEntity(syncIdString: String?): SyncingBookmark?
    @Query("SELECT * FROM sync_bookmarks_view WHERE _id = 1")
    abstract fun getLocalRoot(): SyncingBookmark?
    @Query("SELECT _id FROM bookmarks WHERE id_string = :idString")
    abstract fun getBookmarkIdForIdString(idString: String?): Long?
    @Query("SELECT _id FROM bookmarks WHERE id_string = :idString OR (client_id_string IS NOT NULL AND client_id_string = :clientIdString)")
    abstract fun getBookmarkIdForIdString(idString: String, clientIdString: String?): Long?
    @Query("SELECT _id FROM favicons WHERE icon_url = :iconUrl")
    abstract fun getFaviconIdForUrl(iconUrl: String): Long?

    @Query("SELECT * FROM sync_bookmarks_view WHERE synced = 0")
    @VisibleForTesting abstract fun getBookmarksWithLocalChange(): List<SyncingBookmark>
    @Query("SELECT * FROM sync_bookmarks_view WHERE synced = 1")
    @VisibleForTesting abstract fun getBookmarksWithRemoteChange(): List<SyncingBookmark>?

    @Query("UPDATE bookmarks SET synced = 1")
    abstract fun setBookmarksSynced()
    /**
     * A null id matches no row.
     */
    @Query("UPDATE bookmarks SET synced = 1 WHERE _id = :bookmarkId")
    abstract fun setBookmarkSynced(bookmarkId: Long?)
    /**
     * Marks the direct children of the root as unsynced.
     */
    @Query("UPDATE bookmarks SET synced = 0 WHERE parent_id = :rootId")
    abstract fun resetBookmarkRootSynced(rootId: Long?)
    /**
     * Keeps the root and its direct children; every deeper bookmark is deleted. A null rootId
     * deletes nothing.
     */
    @Query("DELETE FROM bookmarks WHERE _id <> :rootId AND parent_id <> :rootId")
    @Transaction abstract fun deleteSyncedBookmarks(rootId: Long?)

    /**
     * Every row with a client id string gets it back as its id string and is marked unsynced.
     */
    @Query("UPDATE bookmarks SET id_string = client_id_string, synced = 0 WHERE client_id_string IS NOT NULL")
    abstract fun resetBookmarkIdStrings()

    /**
     * Synced rows other than the root lose their client id string; a null rootId changes nothing.
     */
    @Query("UPDATE bookmarks SET client_id_string = NULL WHERE synced = 1 AND _id <> :rootId")
    abstract fun detachBookmarkIdStrings(rootId: Long?)
    
    /**
     * Deletes bookmarks whose parent is not a folder; rows with parent_id -1 or NULL are kept.
     */
    @Query("DELETE FROM bookmarks WHERE parent_id != -1 AND parent_id NOT IN (SELECT DISTINCT _id FROM bookmarks WHERE is_folder = 1)")
    abstract fun removeHeadlessBookmarks(): Int
    
    @Query("DELETE FROM bookmarks WHERE _id = :bookmarkId")
    abstract fun deleteBookmark(bookmarkId: Long)
    /**
     * Matches by server id string, or by client id string for rows whose two id strings are equal.
     */
    @Query("DELETE FROM bookmarks WHERE id_string = :idString OR (id_string == client_id_string AND id_string = :clientIdString)")
    abstract fun deleteBookmark(idString: String, clientIdString: String)



    /**
     * Enables the given data types, or every supported type when none are passed; existing flags
     * are set to enabled rather than duplicated.
     */
    @Transaction open fun turnSyncOn(profile: SyncProfile, vararg forDataTypes: Int) {
        // enable flags
        val profileId: Long = profile.profile.id
        val items = ArrayList<SyncFlagEntity>()
        val ids = if (forDataTypes.isEmpty()) SyncDataTypes.SUPPORTED_DATA_TYPES else forDataTypes
        for (id in ids) items.add(SyncFlagEntity(profileId, id, true))
        upsertSyncFlags(items)
    }

    /**
     * Deletes the zone's profile rows, then loosens bookmark ties to the server in one
     * transaction.
     */
    @Transaction open fun turnSyncOff(profile: SyncProfile) {
        // delete the sync profile
        truncateSyncProfile(profile.profile.targetZoneId)
        // detach synced bookmark id strings except the root's; reset the root's children
        val rootId = getBookmarkIdForIdString("BOOKMARKS_ROOT")
        // Detaching runs before the reset so the reset only touches the root's direct children.
        detachBookmarkIdStrings(rootId)
        resetBookmarkRootSynced(rootId)
    }

    /**
     * The profile and its change list are read in the same transaction, so they match each other.
     */
    @Transaction open fun getSyncProfile(zoneId: Long?, email: String?) : SyncProfile? {
        val profile = getSyncProfileInternal(zoneId, email)
        loadChanges(profile)
        return profile
    }

    @Transaction open fun getSyncProfile(zoneId: Long?) : SyncProfile? {
        val profile = getSyncProfileInternal(zoneId)
        loadChanges(profile)
        return profile
    }

    /**
     * Writes the nigori and returns the zone's reloaded profile.
     */
    fun updateNigori(profile: SyncProfile, nigori: SyncNigoriEntity) : SyncProfile? {
        updateNigori(nigori)
        return getSyncProfile(profile.profile.targetZoneId)
    }

    /**
     * Expects exactly one pending change; any other count returns null without writing.
     */
    @Transaction open fun addNigoriWithCustomPassphrase(profile: SyncProfile) : SyncProfile? {
        val change = profile.changes
        if (change == null || change.size != 1) {
            return null
        }
        val iChange = change[0]
        val targetZoneId = profile.profile.targetZoneId
        try {
            val entity = iChange.entity
            // The entity is inserted with IGNORE, so an existing entity is kept as it is.
            entity?.let {insertEncryptedEntity(it) }
            val nigori = iChange.data as SyncNigoriEntity?
            // fix nigori entity id
            if (nigori  != null) {
                // The nigori takes the entity's stored id, found by the entity's id string; it is
                // inserted only when that id is nonzero.
                nigori.entityId = getEncryptedEntityId(entity?.idString) ?: nigori.entityId
                if (nigori.entityId != 0L) insertNigori(nigori)
            }
            return getSyncProfile(targetZoneId)
        } catch (e : java.lang.Exception) {
            // Any failure, including a data object that is not a SyncNigoriEntity, returns null
            // and rolls back the transaction.
            return null
        }
    }
}
