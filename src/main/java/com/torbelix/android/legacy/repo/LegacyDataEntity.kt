package com.torbelix.android.legacy.repo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One stored legacy value (as JSON text) under its unique name.
 */
@Entity(tableName = "legacydata", indices = [Index(value = ["name"], unique = true)])
class LegacyDataEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "value") val value: String?
)
