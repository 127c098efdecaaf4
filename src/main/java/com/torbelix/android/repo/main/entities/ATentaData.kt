package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Base of the app's row entities: an auto-generated `_id`, the row state in `active` and the
 * creation time in `cr_time`.
 */
abstract class ATentaData(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long,

    @ColumnInfo(name = "active", defaultValue = "1")
    override var state: Byte,

    @ColumnInfo(name = "cr_time", defaultValue = "0")
    var creationTime: Date
) : IStatefulData
