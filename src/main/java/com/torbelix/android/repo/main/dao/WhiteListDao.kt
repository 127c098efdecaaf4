/*
 * Room access to two whitelists. The global table is read per type as one combined pattern. The
 * local table holds exact rules that can be looked up, counted, listed newest first, upserted or
 * deleted.
 */
package com.torbelix.android.repo.main.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.torbelix.android.repo.main.entities.LocalWhitelistEntity
import com.torbelix.android.repo.main.models.WhitelistEntry
import kotlinx.coroutines.flow.Flow

@Dao
abstract class WhiteListDao
{
    // Each matching rule is wrapped in parentheses and the results are joined with a bar, so rules
    // a and b become (a)|(b). When no row matches, GROUP_CONCAT yields null.
    @Query("SELECT GROUP_CONCAT(('(' || rule || ')'), '|') FROM ab_whitelist_global WHERE type LIKE :type")
    abstract fun loadGlobalWhitelistPattern(type: String): Flow<String?>

    @Query("SELECT rule FROM ab_whitelist_local WHERE rule = :url LIMIT 1")
    abstract fun isLocalWhitelisted(url: String?): String?

    @Query("SELECT COUNT(*) FROM ab_whitelist_local")
    @Transaction
    abstract fun loadLocalWhitelistCount(): Flow<Int?>

    @Query("SELECT * FROM ab_whitelist_local ORDER BY cr_time DESC")
    @Transaction
    abstract fun loadWhitelistEntries(): Flow<List<WhitelistEntry>>

    @Transaction
    @Upsert
    abstract suspend fun addToLocalWhitelist(localWhitelistEntity: LocalWhitelistEntity)

    @Query("DELETE FROM ab_whitelist_local WHERE rule = :host")
    @Transaction
    abstract suspend fun removeFromLocalWhitelist(host: String)
}
