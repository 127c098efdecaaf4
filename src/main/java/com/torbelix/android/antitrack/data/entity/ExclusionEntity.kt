/*
 * Room table exclusions. The unique index on url allows one row per host, so a host is either
 * excluded or fixed, never both at once; type tells the two apart.
 */
package com.torbelix.android.antitrack.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.torbelix.android.antitrack.util.ExclusionType
import java.util.Date

/** A host left out of anti-tracking ([ExclusionType.EXPLICIT]) or fixed by obfuscation ([ExclusionType.FIXIT]). */
@Entity(tableName = "exclusions", indices = [Index(value = ["url"], unique = true)])
class ExclusionEntity(
    @ColumnInfo(name = "url") val url: String,
    @ColumnInfo(name = "type") val type: ExclusionType,
    @ColumnInfo(name = "hour_stamp") val hourStamp: Date
) {
    /**
     * Zero leaves the key for SQLite to assign on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}
