package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A rule (host) the user allowed; one row per rule.
 */
@Entity(tableName = "ab_whitelist_local")
class LocalWhitelistEntity(
    @PrimaryKey
    @ColumnInfo(name = "rule")
    val rule: String,

    @ColumnInfo(name = "title")
    val title: String = rule,

    @ColumnInfo(name = "cr_time", defaultValue = "0")
    val creationTime: Date = Date()
)
