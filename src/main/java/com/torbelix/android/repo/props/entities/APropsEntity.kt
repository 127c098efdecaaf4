package com.torbelix.android.repo.props.entities

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * A named property row: `name` is unique, `value` is its text (null for list items).
 */
abstract class APropsEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "value")
    val value: String?
)
