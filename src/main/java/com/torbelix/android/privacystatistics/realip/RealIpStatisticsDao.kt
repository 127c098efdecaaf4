/*
 * Room DAO for real_ip_statistics, which holds per-hour domain counts. insertOrUpdate is the write
 * entry point: with a known row id it adds to that row, and otherwise it upserts a new row and
 * returns the new id for later calls. The queries sum domain_count over the last 24 hours, 7 days
 * and 30 days. deleteOldStatistics drops rows past 30 days.
 */
package com.torbelix.android.privacystatistics.realip

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert

@Dao
abstract class RealIpStatisticsDao {
    /**
     * The result is always the given id when one is passed, since also returns its receiver and
     * not the update result. For example, id 5 with domainCount 3 turns a stored 10 into 13 and
     * returns 5. A null id upserts the entity and returns its row id.
     */
    fun insertOrUpdate(id: Long?, entity: RealIpStatisticsEntity): Long {
        return id?.also { update(it, entity.domainCount) } ?: insert(entity)
    }

    @Transaction
    @Upsert
    internal abstract fun insert(entity: RealIpStatisticsEntity): Long

    /**
     * Adds to the stored count rather than replacing it. An id with no row updates nothing.
     */
    @Query("UPDATE real_ip_statistics SET domain_count = (domain_count + :domainCount) WHERE _id = :id")
    internal abstract fun update(id: Long, domainCount: Long)

    /**
     * Milliseconds are divided by 1000 before SQLite reads them as epoch seconds.
     */
    @Query(
        value = "SELECT SUM(domain_count) "
            + "FROM real_ip_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-24 hours') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getRealIpCountLastDay(): Int

    @Query(
        value = "SELECT SUM(domain_count) "
            + "FROM real_ip_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-7 days') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getRealIpCountLastWeek(): Int

    @Query(
        value = "SELECT SUM(domain_count) "
            + "FROM real_ip_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "BETWEEN datetime('now', '-30 days') "
            + "AND datetime('now', 'localtime')"
    )
    abstract fun getRealIpCountLastMonth(): Int

    @Query(value = "DELETE FROM real_ip_statistics")
    abstract fun delete()

    // delete everything older than 30 days
    @Query(
        value = "DELETE FROM real_ip_statistics "
            + "WHERE "
            + "datetime(hour_stamp/1000, 'unixepoch') "
            + "< datetime('now', '-30 days')"
    )
    abstract fun deleteOldStatistics()
}
