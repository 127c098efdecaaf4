package com.torbelix.android.repo.props.entities

import androidx.room.Entity
import androidx.room.Index

/**
 * VPN properties.
 */
@Entity(tableName = "vpnprops", indices = [Index("name", unique = true)])
class VpnPropsEntity(id: Long, name: String, value: String?) : APropsEntity(id, name, value)
