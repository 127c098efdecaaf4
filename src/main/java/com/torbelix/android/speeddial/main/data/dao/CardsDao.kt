/*
 * Declares Room access to speed dial data: reads use speeddial_view, writes go to the speed_dial
 * table, and favicon lookups read tabs_view and favicons. Flow reads emit again when Room sees the
 * queried tables change, while the plain get and count methods block the caller and return once.
 */
package com.torbelix.android.speeddial.main.data.dao

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import com.torbelix.android.speeddial.main.data.entity.SpeedDialEntity
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import kotlinx.coroutines.flow.Flow

@Dao
abstract class CardsDao {
    @Query("SELECT * FROM speeddial_view WHERE _id = :id")
    abstract fun loadSpeedDial(id: Long): Flow<SpeedDial>
    @Query("SELECT * FROM speeddial_view")
    abstract fun loadSpeedDials(): Flow<List<SpeedDial>>
    @Query("SELECT * FROM speeddial_view WHERE _id = :id")
    abstract fun getSpeedDial(id: Long): SpeedDial?
    @Query("SELECT * FROM speeddial_view")
    abstract fun getSpeedDials(): List<SpeedDial>
    @Transaction
    @Upsert
    abstract suspend fun insert(entity: SpeedDialEntity): Long
    @Transaction
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun update(entities: List<SpeedDialEntity>)
    @Query("UPDATE speed_dial " +
            "SET image_url = :faviconUrl, " +
            "favicon_id = :faviconId " +
            "WHERE _id IN (:speedDialIds)")
    abstract fun updateSpeedDialFavicon(speedDialIds: LongArray?, faviconUrl: String, faviconId: Long)
    /**
     * Matches the host as a substring, so a click_url with the host anywhere in it qualifies. Rows
     * without an impression_url are skipped. A row counts as missing its icon if favicon_id is 0
     * or image_url is null or empty.
     */
    @Query("SELECT _id FROM speed_dial " +
            "WHERE impression_url IS NOT NULL " +
            "AND click_url LIKE ('%'||:pageHost||'%') " +
            "AND (favicon_id = 0 OR image_url IS NULL OR image_url = '')")
    abstract fun getSpeedDialIdsWithMissingFaviconForHost(pageHost: String): LongArray?
    @Query("SELECT COALESCE(favicon_id, 0) as fav_id " + "FROM tabs_view " +
            "WHERE address_url LIKE ('%'||:pageHost||'%') " +
            "ORDER BY fav_id DESC " +
            "LIMIT 1")
    /**
     * Among tabs whose address contains the host, returns the largest favicon_id, treating a null
     * id as 0.
     */
    abstract fun getFaviconIdInternal(pageHost: String?): Long
    @Query("SELECT icon_url " +
            "FROM favicons " +
            "WHERE _id = :faviconId")
    abstract fun getFaviconUrlInternal(faviconId: Long): String?
    @Query("SELECT COUNT(DISTINCT _id) FROM speed_dial")
    abstract fun count(): Int
    @Transaction
    @Query("DELETE from speed_dial WHERE _id = :speedDialId")
    abstract suspend fun delete(speedDialId: Long)
    /**
     * Deletes only rows with id 2 or 3 whose click_url matches the fixed pattern; other rows at
     * those ids remain.
     */
    @Query("DELETE from speed_dial WHERE _id in (2,3) AND click_url LIKE '%avastmobilebrowser.ampxdirect.com/amazon%'")
    abstract suspend fun deleteAmazonTile()
}
