package com.torbelix.android.privacystatistics.vpn

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** VPN data (bytes) of the hour that starts at [hourStamp]. */
@Entity(tableName = "vpn_data_statistics")
class VpnDataStatisticsEntity(
    @ColumnInfo(name = "hour_stamp") val hourStamp: Date,
    @ColumnInfo(name = "data_size") val dataSize: Long
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}
