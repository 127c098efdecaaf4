package com.torbelix.android.repo.props.entities

import androidx.room.Entity
import androidx.room.Index

/**
 * Global properties (installation id, last active zone, ...).
 */
@Entity(tableName = "tentaglobal", indices = [Index("name", unique = true)])
class GlobalPropsEntity(id: Long, name: String, value: String?) : APropsEntity(id, name, value)
