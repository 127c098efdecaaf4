/*
 * Room access to the favicons table: upserts rows, finds one by its unique icon URL, and rewrites
 * a row's file and update time by id.
 */
package com.torbelix.android.favicons

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import java.util.Date

@Dao
abstract class FaviconDao {
	@Upsert
	abstract fun insert(favicon: FaviconEntity) : Long

	/**
	 * Because icon_url is unique, at most one row matches; returns null when none does.
	 */
	@Query("SELECT * FROM favicons WHERE icon_url = :iconUrl")
	abstract fun getFaviconForUrl(iconUrl: String?): FaviconEntity?

	@Query("UPDATE OR REPLACE favicons SET file_name = :fileName, icon_url = :iconUrl, last_update = :now WHERE _id = :faviconId")
	abstract suspend fun updateFavicon(faviconId: Long, iconUrl: String, fileName: String, now: Long)

	/**
	 * Unlike the suspend overload, this leaves icon_url unchanged and runs on the calling thread.
	 */
	@Query("UPDATE favicons SET file_name = :fileName, last_update = :lastUpdate WHERE _id = :id")
	abstract fun updateFavicon(id: Long, fileName: String?, lastUpdate: Date?)

}
