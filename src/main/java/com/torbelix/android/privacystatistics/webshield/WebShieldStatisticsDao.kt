/*
 * Room DAO for web_shield_statistics, which counts malware hits per hour_stamp. Writes go by
 * primary key through update or upsert. The reads sum malware_count over rolling windows of 24
 * hours, 7 days and 30 days. deleteOldStatistics removes rows outside the 30-day window.
 */
package com.torbelix.android.privacystatistics.webshield

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert

@Dao
abstract class WebShieldStatisticsDao {
    /**
     * Updates only an existing row with the entity's primary key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    internal abstract fun update(statisticsEntity: WebShieldStatisticsEntity)

    /**
     * Inserts, or overwrites the row sharing the primary key.
     */
    @Upsert
    internal abstract fun insert(statisticsEntity: WebShieldStatisticsEntity)

    /**
     * Millisecond stamps are divided by 1000 to get the epoch seconds that datetime needs.
     */
    @Query(
        value = "SELECT SUM(malware_count) "
            + "FROM web_shield_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-24 hours') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getCountLastDay(): Int

    @Query(
        value = "SELECT SUM(malware_count) "
            + "FROM web_shield_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-7 days') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getCountLastWeek(): Int

    @Query(
        value = "SELECT SUM(malware_count) "
            + "FROM web_shield_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-30 days') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getCountLastMonth(): Int

    @Query(value = "DELETE FROM web_shield_statistics")
    abstract fun delete()

    // delete everything older than 30 days
    @Query(
        value = "DELETE FROM web_shield_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "< datetime('now', '-30 days')"
    )
    /**
     * Returns the number of rows removed.
     */
    abstract fun deleteOldStatistics(): Int
}
