package com.torbelix.android.privacystatistics.realip

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** Domains visited with the real IP hidden, recorded at [hourStamp]. */
@Entity(tableName = "real_ip_statistics")
class RealIpStatisticsEntity(
    @ColumnInfo(name = "hour_stamp") val hourStamp: Date,
    @ColumnInfo(name = "domain_count") val domainCount: Long
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}
