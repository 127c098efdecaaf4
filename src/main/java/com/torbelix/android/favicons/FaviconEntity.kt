/*
 * Room row for a cached favicon, storing the source icon URL, local file name and last refresh
 * time beside the id, state and creation time kept by ATentaData.
 */
package com.torbelix.android.favicons

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date

/**
 * The unique icon_url index allows one row per URL, and the parent's indices are inherited too.
 */
@Entity(tableName = "favicons",
	indices = [Index("icon_url", unique = true)],
	inheritSuperIndices = true)
class FaviconEntity(
	id: Long,
	state: Byte,
	creationTime: Date,

	@ColumnInfo(name = "icon_url")
	val iconUrl: String,

	@ColumnInfo(name = "file_name")
	val fileName: String,

	@ColumnInfo(name = "last_update", defaultValue = "0")
	val lastUpdateTime: Date = Date()

): ATentaData(id, state, creationTime) {
	/**
	 * Hidden from Room; creates a row with id 0, state 0b00000001, and both timestamps set to now.
	 */
	@Ignore constructor(
		iconUrl: String,
		fileName: String
	) : this(
		id = 0,
		state = 0b00000001,
		creationTime = Date(),
		iconUrl = iconUrl,
		fileName = fileName,
		lastUpdateTime = Date()
	)

	override fun toString(): String {
		return "[FaviconEntity ${this.id}: ${this.iconUrl}" +
			" (${this.fileName})]"
	}

}
