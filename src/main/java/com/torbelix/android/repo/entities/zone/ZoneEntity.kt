/*
 * Room entity for the "zones" table that holds a zone's name and its do-not-track, delete-tabs and
 * preset settings, and tabs reference its _id with cascading delete. The two convenience
 * constructors create unsaved zones with id 0, state 1 and the current date.
 */
package com.torbelix.android.repo.entities.zone

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date
import java.util.Locale

@Entity(tableName = "zones", inheritSuperIndices = true)
class ZoneEntity : ATentaData
{
	var name: String

	// defaultValue sets the SQL column default, which is separate from the Kotlin initializer and
	// the constructor default, so all three must change together to stay consistent.
	@ColumnInfo(name = "dntrack", defaultValue = "false")var isDoNotTrack: Boolean = false

	@ColumnInfo(name = "delete_tabs", defaultValue = "false")var isDeleteTabs: Boolean = false

	@ColumnInfo(name = "preset_id", defaultValue = "1")var presetId: Int = 1


	@Ignore constructor(name: String)
		:this(0L, 1, Date(), name)

	@Ignore constructor(name: String, doNotTrack: Boolean, deleteTabs: Boolean, presetId: Int)
		:this(0L, 1, Date(), name, doNotTrack, deleteTabs, presetId)

	constructor(id: Long, state: Byte, creationTime: Date, name: String, isDoNotTrack: Boolean = false, isDeleteTabs: Boolean = false, presetId: Int = 1)
		:super(id, state, creationTime)
	{
		this.name = name
		this.isDoNotTrack = isDoNotTrack
		this.isDeleteTabs = isDeleteTabs
		this.presetId = presetId
	}

	override fun toString(): String
	{
		return String.format(Locale.US, "[%s %d (%s)]", "ZoneEntity", id, this.name) // NON-NLS
	}

}
