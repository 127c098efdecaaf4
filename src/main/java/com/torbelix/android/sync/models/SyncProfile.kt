/*
 * Holds one sync profile loaded by Room together with its datatype flags, progress markers and
 * encrypted entities, plus the nigori keys, bookmarks and history items reached through those
 * entities as a junction. It merges incoming server data into these in-memory lists. An encrypted
 * entity must be created or updated first, through addEncryptedData or
 * findOrCreateNigorisEncryptedEntity, because addBookmark and addHistory look that entity up by id
 * or client id and store nothing when none exists. Room ignores the pending changes and the
 * commitable passphrase, and shouldCommit weighs those changes against the nigori state.
 */
package com.torbelix.android.sync.models

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Junction
import androidx.room.Relation

import com.torbelix.android.sync.entities.ISyncy
import com.torbelix.android.sync.entities.SyncEncryptedEntity
import com.torbelix.android.sync.entities.SyncFlagEntity
import com.torbelix.android.sync.entities.SyncMarkerEntity
import com.torbelix.android.sync.entities.SyncNigoriEntity
import com.torbelix.android.sync.entities.SyncProfileEntity
import com.torbelix.android.sync.entities.ZoneHistoryEntity
import com.torbelix.android.sync.repo.SyncDataTypes
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils

import java.util.UUID

import kotlin.jvm.JvmField

/**
 * Wrapper class for sync data with all details
 */
class SyncProfile(
        @Embedded
        @JvmField val profile: SyncProfileEntity,

        /**
         * Datatypes flags for which datatypes should be synced
         */
        @Relation(
                entityColumn = "sp_id",
                entity = SyncFlagEntity::class,
                parentColumn = "_id")
        val flags: MutableList<SyncFlagEntity>,

        /**
         * Progress markers for each datatype.
         */
        @Relation(
                entityColumn = "sp_id",
                entity = SyncMarkerEntity::class,
                parentColumn = "_id")
        val markers: MutableList<SyncMarkerEntity>,

        /**
         * All data items that have been synced or are pending for syncing..
         */
        @Relation(
                entityColumn = "sp_id",
                entity = SyncEncryptedEntity::class,
                parentColumn = "_id")
        val encryptedEntities: MutableList<SyncEncryptedEntity>,

        /**
         * All encryption keys that have been used with this profile.
         */
        @Relation(
                entity = SyncNigoriEntity::class,
                parentColumn = "_id",
                entityColumn = "entity_id",
                associateBy = Junction(
                        entityColumn = "_id",
                        parentColumn = "sp_id",
                        value = SyncEncryptedEntity::class))
        @JvmField val nigoris: MutableList<SyncNigoriEntity>,

        @Relation(
                entity = SyncingBookmark::class,
                parentColumn = "_id",
                entityColumn = "id_string",
                associateBy = Junction(
                        entityColumn = "id_string",
                        parentColumn = "sp_id",
                        value = SyncEncryptedEntity::class))
        @JvmField val bookmarks: MutableList<SyncingBookmark>,

        @Relation(
                entity = ZoneHistoryEntity::class,
                parentColumn = "_id",
                entityColumn = "id_string",
                associateBy = Junction(
                        entityColumn = "id_string",
                        parentColumn = "sp_id",
                        value = SyncEncryptedEntity::class))
        val historyItems: MutableList<ZoneHistoryEntity>) {

    // Room ignores this field, and reading it never yields null because an unset list reads as a
    // fresh empty ArrayList. Every assignment sorts the list in place by its elements' natural
    // order before storing it.
    @Ignore
    var changes: MutableList<IChanges<ISyncy>>? = null
        get() = field ?: ArrayList()
        set(value) {
            if (value != null) value.sort()
            field = value
        }

    // Builds a profile with empty relation lists for an entity that has no related rows yet; the
    // annotation keeps Room from using this constructor.
    @Ignore
    constructor(profile: SyncProfileEntity) : this(profile, mutableListOf(), mutableListOf(),
            mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf())

    /**
     * returns the currently active nigori or null..
     */
    fun getActiveNigori(): SyncNigoriEntity? {
        // Keeps the nigori with the latest migrationTime. Since after() is strict, the earlier
        // list entry wins on equal times, and an empty list gives null.
        var nigori: SyncNigoriEntity? = null
        for (cur in nigoris) {
            if (nigori == null) {
                nigori = cur
            } else {
                if (cur.migrationTime.after(nigori.migrationTime)) {
                    nigori = cur
                }
            }
        }
        return nigori
    }

    // Delegates with the bookmark's own client id, so uid is matched against entity ids first and
    // the client id serves as the fallback key.
    fun addBookmark(uid: String, bookmark: SyncingBookmark): SyncingBookmark? {
        return addBookmark(uid, bookmark.clientIdString, bookmark)
    }

    // @JvmOverloads lets Java callers omit deleted and version, which then default to false and 0.
    @JvmOverloads
    fun addEncryptedData(
            idString: String,
            clientDefinedId: String,
            datatypeId: Int, data: ByteArray?,
            deleted: Boolean = false,
            version: Long = 0): SyncEncryptedEntity {
        var entity: SyncEncryptedEntity? = null

        // try and find an existing entity
        entity = if (nigoris.isNotEmpty() && datatypeId == SyncDataTypes.NIGORI) {
            // Once any nigori is known, every nigori payload reuses the highest-version nigori
            // entity instead of matching by id; if no such entity exists, a new one is created
            // below.
            findNigorisEntity()
        } else {
            // The second clause matches a version-0 entity that still carries the id it was
            // created with. For example, an entity with idString "abc" is found when idString
            // "srv-1" arrives with client id "abc", and it is then renamed to "srv-1".
            encryptedEntities.firstOrNull {
                (it.idString == idString || (it.version == 0L && clientDefinedId == it.idString))
            }
        }
        // An existing entity is overwritten in place, keeping its datatypeId and profile link.
        if (entity != null) {
            entity.idString = idString
            entity.clientIdString = clientDefinedId
            entity.data = data
            entity.isDeleted = deleted
            entity.version = version
        } else {
            // New entities are bound to this profile's id and appended, so later findEntity and
            // findNigorisEntity calls see them.
            entity = SyncEncryptedEntity(
                    profile.id,
                    idString,
                    clientDefinedId,
                    datatypeId,
                    data)
            entity.isDeleted = deleted
            entity.version = version
            encryptedEntities.add(entity)
            if (datatypeId == SyncDataTypes.NIGORI) {
                Logger.trace { "added new encrypted entity for nigori: " + entity.toString() }
            }
        }
        return entity
    }

    // Reuses the highest-version nigori entity, or creates one with null data whose id and client
    // id are the same random UUID, so it can later be matched by that temporary id.
    fun findOrCreateNigorisEncryptedEntity(): SyncEncryptedEntity {
        findNigorisEntity()?.let {
            return it
        } ?: run {
            val id = UUID.randomUUID().toString()
            return addEncryptedData(id, id, SyncDataTypes.NIGORI, null)
        }
    }

    // Forces the given id onto whichever entity the no-argument overload returns, including a
    // freshly created one.
    fun findOrCreateNigorisEncryptedEntity(idString: String): SyncEncryptedEntity {
        val entity = findOrCreateNigorisEncryptedEntity()
        entity.idString = idString
        return entity
    }

    // Only bookmark and history flags count, so a profile with just other datatypes enabled
    // reports false.
    fun isEnabled(): Boolean {
        return flags.any { it.isEnabled && it.datatypeId in syncableDatatypes }
    }

    fun isEnabled(datatypeId: Int): Boolean {
        val found = flags.firstOrNull { it.datatypeId == datatypeId }
        // A datatype without a flag row counts as disabled; with duplicate rows, only the first is
        // read.
        return found?.isEnabled ?: false
    }

    fun addBookmark(idString: String, clientIdString: String?, bookmark: SyncingBookmark): SyncingBookmark? {
        // The id stands in when no client id is given. A null result below means no encrypted
        // entity matched and the bookmark is not stored.
        val entity = findEntity(idString, clientIdString ?: idString)
        if (entity != null) {
            // migrate the entity
            val synceduid = entity.idString
            val guid = entity.clientIdString ?: synceduid
            // Matches on the entity's id, or on a bookmark still carrying the temporary id that
            // equals the entity's client id (or its id when the client id is null).
            val found = bookmarks.firstOrNull {
                // second clause: items that still carry their temporary id (id equals client id)
                it.idString == synceduid ||
                        (it.clientIdString == guid && (it.idString == it.clientIdString))
            }
            if (found != null) {
                // A found bookmark takes the incoming bookmark's idString, while a new bookmark
                // below takes the entity's idString instead.
                found.idString = bookmark.idString
                found.title = bookmark.title
                found.url = bookmark.url

                // only take over a valid parent id
                if (bookmark.parentId > 0) {
                    found.parentId = bookmark.parentId
                }
                found.faviconUrl = bookmark.faviconUrl
                // For a deleted entity, the stored parentIdString is kept.
                if (!entity.isDeleted) {
                    found.parentIdString = bookmark.parentIdString
                }
                return found
            } else {
                bookmark.idString = entity.idString
                bookmarks.add(bookmark)
                return bookmark
            }
        } else {
            return null
        }
    }

    /**
     * finds the entity with the given id, or else the first one with the given client id
     */
    fun findEntity(idString: String, clientIdString: String): SyncEncryptedEntity? {
        // An exact id match ends the search and beats an earlier client-id match; otherwise the
        // first client-id match is kept. With entities A(id "x", client "c") and B(id "y"),
        // findEntity("y", "c") gives B and findEntity("z", "c") gives A.
        var entity: SyncEncryptedEntity? = null
        for (e in encryptedEntities) {
            if (idString == e.idString) {
                entity = e
                break
            }
            // remember only if we don't have one yet
            if (entity == null && e.clientIdString == clientIdString) {
                entity = e
            }
        }
        return entity
    }

    fun addChange(change: IChanges<ISyncy>) {
        if (changes == null) changes = mutableListOf()
        // the getter hands out a new list while none is stored, so store the one we add to
        val list = changes!!
        // Reassigning through the setter re-sorts the whole list after each added change.
        list.add(change)
        changes = list
    }

    fun addHistory(uid: String, history: ZoneHistoryEntity): Boolean {
        val clientIdString = history.clientIdString
        val entity = findEntity(uid, clientIdString ?: uid)
        Logger.BSYNC.d { "adding history %s to %s".format(history, entity) }
        if (entity != null) {
            val idString = entity.idString
            val url = history.url
            var found: ZoneHistoryEntity? = null
            // An id match or a still-temporary id ends the loop. A URL match is only remembered as
            // a fallback in case no id match follows.
            for (item in historyItems) {
                if (idString == item.idString) {
                    found = item
                    break
                } else if (entity.clientIdString == item.idString && (item.idString == item.clientIdString)) {
                    // migrate temp ids..
                    found = item
                    break
                }
                if (found == null && item.url == url) {
                    found = item
                }
            }
            // An incoming visit at 10:05 over a stored one at 10:00 moves lastAccessTime to 10:05
            // and takes the new title if present. A visit at 9:55 only fills a missing title, and
            // either way the item takes the entity's id.
            if (found != null) {
                // take the most recent access time
                if (history.lastAccessTime.after(found.lastAccessTime)) {
                    if (history.title != null) {
                        found.title = history.title
                    }
                    found.lastAccessTime = history.lastAccessTime
                } else if (found.title == null) {
                    // fixup title if incomplete..
                    found.title = history.title
                }
                found.idString = entity.idString
            } else {
                history.idString = entity.idString
                historyItems.add(history)
            }
            // True means the item was merged or added; false means no encrypted entity matched and
            // nothing changed.
            return true
        } else {
            return false
        }
    }

    fun addNigori(syncEntity: SyncEncryptedEntity, nigori: SyncNigoriEntity): SyncNigoriEntity? {
        var added: SyncNigoriEntity? = null
        // A nigori without a non-blank keyName is ignored and null is returned.
        if (nigori.keyName != null && !nigori.keyName!!.isBlank()) {
            val keyName = nigori.keyName
            // Key names identify nigoris, so a stored nigori with the same name is updated and
            // relinked to syncEntity rather than duplicated.
            for (storedNigori in nigoris) {
                if (keyName == storedNigori.keyName) {
                    added = storedNigori
                    break
                }
            }
            if (added != null) {
                // migrate..
                added.entityId = syncEntity.id
                added.keyName = nigori.keyName
                added.passphraseType = nigori.passphraseType
                added.passphrase = nigori.passphrase
                added.idString = syncEntity.idString
                added.clientIdString = syncEntity.clientIdString
            } else {
                nigori.idString = syncEntity.idString
                nigori.clientIdString = syncEntity.clientIdString
                nigori.entityId = syncEntity.id
                nigoris.add(nigori)
                added = nigori
            }
        }
        return added
    }

    /**
     * adds or replaces the data at the given datatype id
     */
    fun addProgressMarker(datatypeId: Int, marker: ByteArray?) {
        // Replaces the token of the first marker for this datatype, or appends a new marker row
        // for this profile.
        val found = markers.firstOrNull { it?.datatypeId == datatypeId }
        if (found != null) {
            found.token = marker
        } else {
            markers.add(SyncMarkerEntity(profile.id, datatypeId, marker))
        }
    }

    /**
     * returns the nigori entity with the highest version
     */
    fun findNigorisEntity(): SyncEncryptedEntity? {
        // Among nigori entities the highest version wins, ties keep the first in list order, and
        // null means there is none.
        var ret: SyncEncryptedEntity? = null
        encryptedEntities.forEach {
            if (it.datatypeId == SyncDataTypes.NIGORI &&
                    (ret == null || ret!!.version < it.version)) {
                ret = it
            }
        }
        return ret
    }

    /**
     * Reports current summary data
     */
    override fun toString(): String {
        // The ${"$"} pieces put literal dollar signs into the raw string for the positional %n$s
        // specifiers, and trimMargin strips the second line's margin up to "|"; change and nigori
        // listings follow on their own lines.
        return """SP %1${"$"}s -- %2${"$"}s %3${"$"}s%4${"$"}s
            |%5${"$"}s flags, %6${"$"}s markers, %7${"$"}s encrypteddata [%8${"$"}s nigoris, %9${"$"}s bookmarks, %10${"$"}s history, %11${"$"}s changes]""".trimMargin()
                .format(
                        this.hashCode().toString(),
                        profile.toString(),
                        if (isEnabled()) "enabled" else "disabled",
                        if (needsCustomPassphrase()) ", needs custom passphrase!" else "",
                        flags.size.toString(),
                        markers.size.toString(),
                        encryptedEntities.size.toString(),
                        nigoris.size.toString(),
                        bookmarks.size.toString(),
                        historyItems.size.toString(),
                        changes?.size?.toString() ?: "0")
                .plus(if (hasChanges()) {
                    ("\n     \n     changes:\n     " +
                            TentaUtils.arrayToString(changes!!.toTypedArray(), "\n") +
                            "\n     ").trimIndent()
                } else "")
                .plus(("\n    \n    nigoris:\n    " +
                        TentaUtils.arrayToString(nigoris.toTypedArray(), "\n") +
                        "\n    ").trimIndent())
    }

    fun hasChanges(): Boolean {
        return changes?.isNotEmpty() == true
    }

    // Held only in memory and null until setCommitablePassphrase is called.
    @Ignore
    private var commitablePassphrase: CommitablePassphrase? = null

    fun getCommitablePassphrase(): CommitablePassphrase? {
        return commitablePassphrase
    }

    // True as soon as any stored nigori reports needsPassword, which also blocks shouldCommit.
    fun needsCustomPassphrase(): Boolean {
        return nigoris.any { it.needsPassword() }
    }

    fun setCommitablePassphrase(passphraseType: Int, passphrase: ByteArray) {
        commitablePassphrase = CommitablePassphrase(passphraseType, passphrase)
    }

    // Updates the first flag for the datatype, or appends a new flag row bound to this profile.
    fun setEnabled(datatypeId: Int, enabled: Boolean) {
        val found = flags.find { it?.datatypeId == datatypeId }
        if (found != null) {
            found.isEnabled = enabled
        } else {
            flags.add(SyncFlagEntity(profile.id, datatypeId, enabled))
        }
    }

    // Unlike isEnabled(), this returns every enabled flag's datatype, not only bookmarks and
    // history.
    fun getEnabledDataTypes(): ArrayList<Int> {
        val ret = ArrayList<Int>()
        flags.forEach {
            if (it.isEnabled) {
                ret.add(it.datatypeId)
            }
        }
        return ret
    }

    companion object {
        /**
         * datatypes that count for [isEnabled]
         */
        @JvmField
        val syncableDatatypes = listOf(SyncDataTypes.BOOKMARKS, SyncDataTypes.HISTORY)
    }

    // A commit needs pending changes, at least one nigori, and no nigori still waiting for a
    // password.
    fun shouldCommit(): Boolean {
        return hasChanges() && !needsCustomPassphrase() && !nigoris.isEmpty()
    }

    // Never returns null: a missing marker and a marker without a token both yield an empty array.
    fun getProgressMarker(forDataType: Int): ByteArray {
        markers.find { it?.datatypeId == forDataType }?.let {
            return it!!.token ?: byteArrayOf()
        }
        return byteArrayOf()
    }

    // A stored marker for any datatype ends the initial sync state.
    fun isInitialSyncInProgress(): Boolean {
        return markers.isEmpty()
    }

    /**
     * true while no progress markers exist yet or while the local bookmark tree
     * has not been synced
     */
    fun isLocal(): Boolean {
        // Either a bookmark with id 1 and parent 0, or an unsynced bookmark whose parentIdString
        // is "BOOKMARKS_ROOT", makes the profile count as local.
        return isInitialSyncInProgress() ||
                bookmarks.any {
                    (it.id == 1L && it.parentId == 0L) ||
                            ("BOOKMARKS_ROOT" == it.parentIdString && !it.isSynced)
                }
    }

    // Markers and the passphrase take no part in equality. Changes are compared through the
    // getter, so an unset list equals an empty one.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SyncProfile

        if (profile != other.profile) return false
        if (flags != other.flags) return false
        if (encryptedEntities != other.encryptedEntities) return false
        if (nigoris != other.nigoris) return false
        if (bookmarks != other.bookmarks) return false
        if (historyItems != other.historyItems) return false
        if (changes != other.changes) return false

        return true
    }

    // Mixes the same fields as equals with factor 31. An unset change list contributes the hash of
    // an empty list, consistent with equals.
    override fun hashCode(): Int {
        var result = profile.hashCode()
        result = 31 * result + flags.hashCode()
        result = 31 * result + encryptedEntities.hashCode()
        result = 31 * result + nigoris.hashCode()
        result = 31 * result + bookmarks.hashCode()
        result = 31 * result + historyItems.hashCode()
        result = 31 * result + (changes?.hashCode() ?: 0)
        return result
    }
}
