package com.torbelix.android.privacystatistics.webshield

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** Malicious sites blocked by the web shield, recorded at [hourStamp]. */
@Entity(tableName = "web_shield_statistics")
class WebShieldStatisticsEntity(
    @ColumnInfo(name = "hour_stamp") val hourStamp: Date,
    @ColumnInfo(name = "malware_count") val malwareCount: Int
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}
