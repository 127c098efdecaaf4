package com.torbelix.android.metafs.repo.dao

/**
 * The zone-database queries MetaFS needs (tabs deleted on exit, favicons, tab shots); ZoneDao
 * implements them.
 */
interface MetaFsZoneDao {
    fun getDeleteTabsOnExitZoneIds(): List<Long>

    fun saveFavicon(tabId: Long, iconUrl: String, fileName: String, dayCount: Int): Boolean

    suspend fun refreshFavicon(faviconId: Long, iconUrl: String, fileName: String, now: Long)

    suspend fun updateTabshot(tabId: Long, tabshot: String?)
}
