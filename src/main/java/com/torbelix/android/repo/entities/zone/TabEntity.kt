/*
 * Room entity that stores the saved state of one tab in the "tabs" table, tied to its zone through
 * zone_id, with the database deleting the tab when its zone row is deleted. The one-argument
 * constructor builds a new tab for a zone with id 0, state 1, the current date and no image or
 * page state. The full constructor is the one Room uses to read rows.
 */
package com.torbelix.android.repo.entities.zone

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date

/**
 * Used for saving the state of a Tab in a Zone
 */
@Entity(tableName = "tabs", inheritSuperIndices = true,
    foreignKeys = [ForeignKey(entity = ZoneEntity::class, parentColumns = arrayOf("_id"),
	childColumns = arrayOf("zone_id"), onDelete = ForeignKey.CASCADE)],
    indices = [Index("zone_id")])
class TabEntity : ATentaData
{

	@Suppress("MemberVisibilityCanBePrivate")
	@ColumnInfo(name = "zone_id")val zoneId: Long

	@ColumnInfo(name = "tabimg")val tabImage: String?

	@ColumnInfo(name = "lastaccess")var lastAccessTime: Long = 0

	@ColumnInfo(name = "desktopuseragent")val isDesktopUserAgent: Boolean

	@Deprecated("")
	@ColumnInfo(name = "pagestate", typeAffinity = ColumnInfo.BLOB)val pageState: ByteArray?


	@Ignore constructor(zoneId: Long)
		:this(0L, 1, Date(), zoneId, null, System.currentTimeMillis(), false, null)

	constructor(id: Long, state: Byte, creationTime: Date, zoneId: Long, tabImage: String?,
		lastAccessTime: Long = System.currentTimeMillis(), isDesktopUserAgent: Boolean, pageState: ByteArray?)
		:super(id, state, creationTime)
	{
		this.zoneId = zoneId
		this.tabImage = tabImage
		this.lastAccessTime = lastAccessTime
		this.isDesktopUserAgent = isDesktopUserAgent
		this.pageState = pageState
	}

	override fun toString():
		String { return "[TabEntity $id in zone $zoneId]" }

}
