/*
 * Room DAO over the adblock_statistics table, which holds ad counts stamped per hour. Rows are
 * written by primary key through update or insert. The three read queries sum ad_count over
 * rolling windows of 24 hours, 7 days and 30 days. deleteOldStatistics trims rows older than the
 * 30-day window.
 */
package com.torbelix.android.privacystatistics.adblock

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert

@Dao
abstract class AdBlockStatisticsDao {

    /**
     * Matches the row by primary key; an entity whose key has no row changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    internal abstract fun update(adBlockStatisticsEntity: AdBlockStatisticsEntity)

    /**
     * Inserts the entity or overwrites the row with the same primary key.
     */
    @Upsert
    internal abstract fun insert(adBlockStatisticsEntity: AdBlockStatisticsEntity)

    /**
     * hour_stamp is stored in milliseconds and divided by 1000 for 'unixepoch', so 3,600,000
     * becomes 3,600 seconds.
     */
    @Query(
        value = "SELECT SUM(ad_count) "
            + "FROM adblock_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-24 hours') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getCountLastDay(): Int

    @Query(
        value = "SELECT SUM(ad_count) "
            + "FROM adblock_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-7 days') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getCountLastWeek(): Int

    @Query(
        value = "SELECT SUM(ad_count) "
            + "FROM adblock_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-30 days') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getCountLastMonth(): Int

    @Query(value = "DELETE FROM adblock_statistics")
    abstract fun delete()

    // delete everything older than 30 days
    @Query(
        value = "DELETE FROM adblock_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "< datetime('now', '-30 days')"
    )
    /**
     * Returns how many rows were deleted.
     */
    abstract fun deleteOldStatistics(): Int
}
