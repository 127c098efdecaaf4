/*
 * Room DAO for vpn_data_statistics, which holds transferred data sizes per hour_stamp. The
 * stamp-based update adds a size to the row for that hour and reports how many rows it changed.
 * The entity-based update and upsert write whole rows. The queries sum data_size as Long over 24
 * hours, 7 days and 30 days, and deleteOldStatistics drops rows older than 30 days.
 */
package com.torbelix.android.privacystatistics.vpn

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert

import java.util.Date

@Dao
abstract class VpnDataStatisticsDao {
    /**
     * Accumulates dataSize into every row whose hour_stamp equals the given Date. The returned
     * count is 0 when no row exists for that hour, so nothing is stored in that case.
     */
    @Query("UPDATE vpn_data_statistics SET data_size = data_size + :dataSize WHERE hour_stamp = :hourStamp")
    @Transaction
    internal abstract fun update(hourStamp: Date, dataSize: Long): Int

    /**
     * Replaces the row with the same primary key; entities without a matching row are ignored.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    internal abstract fun update(entity: VpnDataStatisticsEntity)

    /**
     * Returns the row id of the inserted or overwritten row.
     */
    @Transaction
    @Upsert
    internal abstract fun insert(entity: VpnDataStatisticsEntity): Long

    /**
     * hour_stamp/1000 turns milliseconds into the seconds that 'unixepoch' expects.
     */
    @Query(
        value = "SELECT SUM(data_size) "
            + "FROM vpn_data_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-24 hours') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getDataSizeLastDay(): Long

    @Query(
        value = "SELECT SUM(data_size) "
            + "FROM vpn_data_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-7 days') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getDataSizeLastWeek(): Long

    @Query(
        value = "SELECT SUM(data_size) "
            + "FROM vpn_data_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-30 days') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getDataSizeLastMonth(): Long

    @Query(value = "DELETE FROM vpn_data_statistics")
    abstract fun delete()

    // delete everything older than 30 days
    @Query(
        value = "DELETE FROM vpn_data_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "< datetime('now', '-30 days')"
    )
    abstract fun deleteOldStatistics()
}
