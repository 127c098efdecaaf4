package com.torbelix.android.repo.props.entities

import androidx.room.Entity
import androidx.room.Index

/**
 * User preferences.
 */
@Entity(tableName = "preference", indices = [Index("name", unique = true)])
class PreferencePropsEntity(id: Long, name: String, value: String?) : APropsEntity(id, name, value)
