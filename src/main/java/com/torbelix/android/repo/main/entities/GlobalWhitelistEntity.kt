package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A built-in allow-list rule of a given type.
 */
@Entity(tableName = "ab_whitelist_global", primaryKeys = ["rule", "type"])
class GlobalWhitelistEntity(
    @ColumnInfo(name = "rule")
    val rule: String,

    @ColumnInfo(name = "type")
    val type: String
)
