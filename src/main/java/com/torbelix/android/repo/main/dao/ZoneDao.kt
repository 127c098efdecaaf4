/*
 * Room queries for zones, their tabs and addresses, per-zone history, bookmarks, favicons and
 * search engines. Queries returning Flow re-emit when Room sees their tables change, while plain
 * ones run on the calling thread. Multi-step writes such as createZoneSync, createTabSync,
 * addBookmark and saveFavicon are wrapped in @Transaction, so a row inserted in one step is read
 * back or updated before anything else writes. Tabs close in two phases: markTabForClose clears
 * their active flag, which hides them from every active = 1 query, and closeTab or closeMarkedTabs
 * deletes them later.
 */
package com.torbelix.android.repo.main.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.torbelix.android.favicons.FaviconDao
import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.metafs.repo.dao.MetaFsZoneDao
import com.torbelix.android.repo.entities.zone.TabEntity
import com.torbelix.android.repo.entities.zone.ZoneEntity
import com.torbelix.android.repo.main.entities.StoredDefaultZoneStatesEntity
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.Zone
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.sync.entities.BookmarkEntity
import com.torbelix.android.sync.models.ZoneHistory
import kotlinx.coroutines.flow.Flow
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Favicon inserts and lookups used by saveFavicon come from FaviconDao, and several overrides
 * below fulfil the MetaFsZoneDao contract.
 */
@Dao
abstract class ZoneDao : FaviconDao(), MetaFsZoneDao
{
    @Query("SELECT _id FROM zones")
    abstract fun getZoneIds(): List<Long>

    @get:Query("SELECT * FROM stored_default_zone_states")
    abstract val storedDefaultZoneState: StoredDefaultZoneStatesEntity?

    @Query(
        "SELECT _id, active, name, dntrack, delete_tabs, preset_id, tab_count, lastaccess " +
            "FROM zones_view WHERE _id = :id"
    )
    abstract fun loadZoneModel(id: Long): Flow<ZoneModel>

    @Query(
        "SELECT _id, active, name, dntrack, delete_tabs, preset_id, tab_count, lastaccess " +
            "FROM zones_view WHERE _id = :id"
    )
    // The id is nullable so createZoneSync can pass insertZone's result straight through; a null
    // id matches no row under SQL equality, so the result is then null.
    abstract fun getZoneModel(id: Long?): ZoneModel?

    @Query(
        "SELECT _id, zone_id, tabimg, lastaccess, desktopuseragent, address_title, address_url, " +
            "favicon_id, favicon_file, bookmarked FROM tabs_view WHERE _id = :id"
    )
    abstract fun getTabModel(id: Long): TabModel?

    @Query(
        "SELECT _id, active, name, dntrack, delete_tabs, preset_id, tab_count, lastaccess " +
            "FROM zones_view ORDER BY preset_id, _id ASC"
    )
    abstract fun loadZoneModels(): Flow<List<ZoneModel>>

    @Query("SELECT _id, name, icon_url, search_url, secure FROM search_engines WHERE active = 1")
    abstract fun loadSearchEngines(): Flow<List<SearchEngine>>

    // COALESCE only guards a null _id inside a row. When no zone has the preset, there is no row
    // at all and Room returns null rather than 0.
    @Query("SELECT COALESCE(_id, 0) FROM zones WHERE preset_id = :presetId")
    abstract fun getFirstZoneIdWithPreset(presetId: Int): Long?

    @Query(
        "SELECT _id, name, dntrack, delete_tabs, tab_count, preset_id " +
            "FROM zones_view WHERE _id = :id"
    )
    abstract fun getZone(id: Long): Zone?

    @Query(
        "SELECT _id, name, dntrack, delete_tabs, tab_count, preset_id " +
            "FROM zones_view  WHERE active = 1 GROUP BY _id ORDER BY preset_id, _id ASC LIMIT 1"
    )
    // The default zone is the active zone with the lowest preset_id, and among those the lowest
    // _id.
    abstract fun loadDefaultZone(): Flow<Zone>

    @Query(
        "SELECT _id, name, dntrack, delete_tabs, tab_count, preset_id " +
            "FROM zones_view  WHERE active = 1 GROUP BY _id ORDER BY preset_id, _id ASC LIMIT 1"
    )
    abstract fun getDefaultZone(): Zone?

    @get:Query("SELECT _id FROM zones  WHERE active = 1 ORDER BY preset_id, cr_time ASC LIMIT 1")
    abstract val defaultZoneId: Long

    // Inserts a zone built from the name alone and, inside the same transaction, reads it back
    // through zones_view so derived columns such as tab_count are filled.
    @Transaction
    open fun createZoneSync(name: String): ZoneModel? =
        getZoneModel(insertZone(ZoneEntity(name)))

    // Only the name, do-not-track flag, delete-tabs flag and preset id are copied from the model,
    // so its id and other fields do not reach the new row.
    @Transaction
    open fun createZoneSync(zoneModel: ZoneModel): ZoneModel? =
        getZoneModel(insertZone(ZoneEntity(
            zoneModel.name, zoneModel.isDoNotTrack, zoneModel.isDeleteTabs, zoneModel.presetId)
        ))

    @Query("UPDATE zones set name = :name, delete_tabs = :deleteTabs, dntrack = :doNotTrack WHERE _id = :id")
    abstract suspend fun updateZone(id: Long, name: String?, doNotTrack: Boolean, deleteTabs: Boolean)

    @Query("UPDATE zones set name = :zoneName WHERE _id = :zoneId")
    abstract suspend fun updateZoneName(zoneId: Long, zoneName: String?)

    @Query("UPDATE zones set dntrack = :on WHERE _id = :zoneId")
    abstract suspend fun setDNT(zoneId: Long, on: Boolean)

    @Query("UPDATE zones set delete_tabs = :on WHERE _id = :zoneId")
    abstract suspend fun setDTE(zoneId: Long, on: Boolean)

    @Upsert
    abstract fun insertZone(zoneEntity: ZoneEntity): Long?

    @Query("DELETE FROM zones WHERE _id > 2")
    abstract suspend fun deleteCustomModes()

    @Query("DELETE FROM zones WHERE _id = :zoneId")
    abstract suspend fun deleteZone(zoneId: Long)

    // Zones with ids above 2 are treated as custom modes here and in the next two statements,
    // which count their history or move their tabs into zone 1.
    @Query("SELECT COUNT(*) FROM tabs WHERE zone_id > 2")
    abstract fun getCustomModesTabsNumber(): Int

    @Query("SELECT COUNT(*) FROM zone_history WHERE zone_id > 2")
    abstract fun getCustomModesHistoryNumber(): Int

    @Query("UPDATE tabs SET zone_id = 1 WHERE zone_id > 2")
    abstract suspend fun saveCustomModesTabsToSecureMode()

    // OR REPLACE means that if moving a row to zone 1 collides with a uniqueness constraint on
    // zone_history, the existing conflicting row is deleted instead of the update failing.
    @Query("UPDATE OR REPLACE zone_history SET zone_id = 1 WHERE zone_id > 2 ")
    abstract suspend fun saveCustomModesHistoryToSecureMode()

    @Transaction
    @Query("DELETE FROM tabs WHERE active = 0")
    abstract suspend fun closeMarkedTabs()

    // Only a tab already marked by markTabForClose is deleted; an active tab with this id stays.
    @Transaction
    @Query("DELETE FROM tabs WHERE _id = :tabId AND active = 0")
    abstract suspend fun closeTab(tabId: Long)

    // Returns how many tab rows were deleted.
    @Transaction
    @Query("DELETE FROM tabs WHERE zone_id = :zoneId")
    abstract fun closeTabs(zoneId: Long): Int

    @Query(
        "SELECT _id, zone_id, tabimg, lastaccess, desktopuseragent, address_title, " +
            "address_url, favicon_id, favicon_file, bookmarked FROM tabs_view WHERE active = 1 " +
            "AND zone_id = :zoneId ORDER BY lastaccess DESC LIMIT 1"
    )
    @Transaction
    abstract fun loadActiveTab(zoneId: Long): Flow<TabModel>

    // The left join keeps the tab row when no bookmark shares its URL, and COALESCE turns the
    // missing bookmark id into 0.
    @Query("SELECT COALESCE(B._id, 0) from tabs_view T LEFT OUTER JOIN bookmarks_view B ON (T.address_url = B.url) WHERE T._id = :tabId ")
    abstract fun loadBookmarkId(tabId: Long): Flow<Long>

    @Query(
        "SELECT _id, zone_id, tabimg, lastaccess, desktopuseragent, address_title, " +
            "address_url, favicon_id, favicon_file, bookmarked FROM tabs_view WHERE _id = :id"
    )
    abstract fun loadTabModel(id: Long): Flow<TabModel>

    // Passing mark = true stores active = 0 and false restores 1, so a close can be undone until
    // the tab is deleted.
    @Transaction
    @Query("UPDATE tabs SET active = NOT :mark WHERE _id = :tabId")
    abstract suspend fun markTabForClose(tabId: Long, mark: Boolean)

    @Transaction
    open suspend fun addBookmark(tab: TabModel, parentId: Long)
    {
        val localBookmark = BookmarkEntity.createLocalBookmark(
            parentId, tab.url, tab.title, tab.faviconId)
        // All bookmarks with this URL get the tab's title and favicon. Only when none exist is a
        // new one inserted, so parentId is used only for a fresh bookmark.
        if (updateBookmark(localBookmark.url, localBookmark.title, localBookmark.faviconId) <= 0)
            insertBookmark(localBookmark)
    }

    @Query(
        "SELECT _id, zone_id, tabimg, desktopuseragent, address_title, address_url, " +
            "favicon_file FROM tabs_view WHERE active = 1 AND zone_id = :zoneId ORDER BY _id DESC"
    )
    abstract fun getTabs(zoneId: Long): List<Tab>

    @Transaction
    @Query(
        "SELECT _id, zone_id, tabimg, desktopuseragent, address_title, address_url, " +
            "favicon_file FROM tabs_view WHERE active = 1 AND zone_id = :zoneId ORDER BY _id DESC"
    )
    abstract fun loadTabs(zoneId: Long): Flow<List<Tab>>

    // Counts active tabs in the zone with a larger id, which is the tab's zero-based index in the
    // newest-first order of getTabs. For ids 9, 5, 3, tab 5 gives 1.
    @Query("SELECT COUNT(*) FROM tabs WHERE active = 1 AND zone_id = :zoneId AND _id > :tabId")
    abstract fun loadTabPosition(zoneId: Long, tabId: Long): Flow<Int>

    // Null when no tab has this id.
    @Query("SELECT desktopuseragent from tabs WHERE _id = :tabId ")
    abstract fun getTabDesktopUserAgent(tabId: Long): Boolean?

    @Query("UPDATE tabs set desktopuseragent = :desktopUserAgent WHERE _id = :tabId")
    abstract suspend fun updateTabDesktopUserAgent(tabId : Long, desktopUserAgent : Boolean)

    @Transaction
    open suspend fun createTabSync(zoneId: Long?, url: String): TabModel?
    {
        // any zone id from 1 up is taken as given, a null or smaller id falls back to the default zone
        val tabId = insertTab(TabEntity(
            if (zoneId != null && zoneId >= 1) zoneId
            else defaultZoneId))
        // The URL is stored on the addresses row keyed by the new tab id, not on the tabs row
        // itself.
        setTabUrlInternal(tabId, url)
        // Reads the tab back through tabs_view within the same transaction.
        return getTabModel(tabId)
    }

    @Upsert
    abstract fun insertTab(tabEntity: TabEntity): Long

    @Query("UPDATE addresses set url = :url WHERE tab_id = :tabId")
    abstract suspend fun setTabUrlInternal(tabId: Long, url: String?)

    @Query("SELECT _id FROM zones where delete_tabs = 1")
    abstract override fun getDeleteTabsOnExitZoneIds(): List<Long>

    // Together with the next statement, this clears tabs and history for every zone flagged
    // delete_tabs = 1.
    @Transaction
    @Query("DELETE FROM tabs WHERE zone_id IN (SELECT _id FROM zones where delete_tabs = 1)")
    abstract suspend fun deleteTabsOnExitInternal()

    @Transaction
    @Query("DELETE FROM zone_history WHERE zone_id IN (SELECT _id FROM zones where delete_tabs = 1)")
    abstract suspend fun deleteZoneHistoryOnExitInternal()

    @Query("SELECT COUNT(*) FROM tabs")
    abstract fun countTabs(): Int

    fun clearZoneHistory(zoneId: Long)
    {
        clearZoneHistoryInternal(zoneId)
    }

    // Same SQL as deleteZoneHistory, but without @Transaction.
    @Query("DELETE FROM zone_history WHERE zone_id = :zoneId")
    abstract fun clearZoneHistoryInternal(zoneId: Long)

    @Transaction
    @Query("DELETE FROM zone_history WHERE zone_id = :zoneId")
    abstract fun deleteZoneHistory(zoneId: Long)

    fun nukeTabs(tabIds: LongArray, domain: String): Int
    {
        // History rows matching the tabs' URLs are removed before the tabs themselves, while the
        // subquery can still read the addresses rows for those ids. An empty array skips both
        // tab-based deletes.
        val domainRemovedEntries = if (tabIds.isNotEmpty())
            nukeFromZoneHistoryInternal((tabIds)) else 0
        // The result adds the three delete counts. For example, 3 history rows from tab URLs, 2
        // more containing the domain and 2 tabs give 7.
        return domainRemovedEntries + nukeFromZoneHistoryInternal(domain) +
                if (tabIds.isNotEmpty()) nukeTabsInternal(tabIds) else 0
    }

    @Query("DELETE FROM zone_history WHERE url IN (SELECT url from addresses WHERE tab_id IN (:tabIds))")
    abstract fun nukeFromZoneHistoryInternal(tabIds: LongArray?): Int

    @Transaction
    @Query("DELETE FROM tabs WHERE _id IN (:tabIds)")
    abstract fun nukeTabsInternal(tabIds: LongArray?): Int

    // A substring match anywhere in the URL, so "ex.com" also hits "index.com". Any % or _ in the
    // domain acts as a LIKE wildcard.
    @Query("DELETE FROM zone_history WHERE url LIKE ('%'||:domain||'%')")
    abstract fun nukeFromZoneHistoryInternal(domain: String?): Int


    // bookmarks
    @Query("SELECT COUNT(*) FROM bookmarks WHERE NOT is_folder")
    abstract fun countBookmarks(): Int

    // The title falls back to the URL, and the favicon is null when the history row has no
    // matching favicons entry.
    @Query("SELECT H._id, H.zone_id, H.url, COALESCE(H.title, H.url) AS title, H.last_access_time, F.file_name as favicon FROM zone_history H LEFT OUTER JOIN favicons F ON (H.favicon_id = F._id) WHERE zone_id = :zoneId ORDER BY H.last_access_time DESC")
    abstract fun loadZoneHistory(zoneId: Long): Flow<List<ZoneHistory>>

    // Joins the full-text table on docid, and term follows FTS MATCH syntax. The
    // DataSource.Factory lets results be paged.
    @Query("SELECT H._id, H.zone_id, H.url, COALESCE(H.title, H.url) AS title, H.last_access_time, '' as favicon FROM zone_history H INNER JOIN zone_history_fts HF ON (H._id = HF.docid) WHERE H.zone_id = :zoneId AND HF.zone_history_fts MATCH :term ORDER BY H.last_access_time DESC")
    abstract fun searchZoneHistory(zoneId: Long, term: String): DataSource.Factory<Int, ZoneHistory?>

    @Query("SELECT COUNT(*) FROM downloads_view WHERE l_operation_type = :ofType AND l_operation_status IN (:ofStatus)")
    abstract fun countDownloads(ofType: Int, ofStatus: IntArray?): Int

    @Query("UPDATE tabs SET lastaccess = :lastAccessTime WHERE _id = :tabId")
    abstract suspend fun updateTabAccess(tabId: Long, lastAccessTime: Long)

    // Removes only the most recently created bookmark with this URL.
    @Query("DELETE FROM bookmarks WHERE _id = (SELECT _id FROM bookmarks WHERE url = :url ORDER BY cr_time DESC LIMIT 1)")
    abstract suspend fun removeBookmark(url: String?)

    @Transaction
    override fun saveFavicon(tabId: Long, iconUrl: String, fileName: String, dayCount: Int): Boolean
    {
        // Favicons are keyed by icon URL. A known URL is refreshed only once it is older than
        // dayCount days, and an unknown one is inserted.
        val faviconEntity = getFaviconForUrl(iconUrl)
        val faviconId: Long
        var currentFavicon = false
        if (faviconEntity != null)
        {
            val number = Date()
            val dbDate = faviconEntity.lastUpdateTime
            faviconId = faviconEntity.id
            // With dayCount 7, a stored time 3 days old counts as current, so nothing is rewritten
            // and false is returned. At 10 days old, the file and time are updated and true is
            // returned.
            currentFavicon = number.time - dbDate.time <=
                    TimeUnit.DAYS.toMillis(dayCount.toLong())
            if (!currentFavicon) updateFavicon(faviconId, fileName, number)
        } else faviconId = insert(FaviconEntity(iconUrl, fileName))
        // The tab always points at the favicon id, but bookmarks are repointed only when the icon
        // was new or refreshed.
        updateTabFavicon(tabId, faviconId)
        if (!currentFavicon) updateBookmarkFavicons(tabId, faviconId)
        return !currentFavicon
    }

    @Query("UPDATE addresses SET favicon_id = :faviconId WHERE tab_id = :tabId")
    abstract fun updateTabFavicon(tabId: Long, faviconId: Long)

    @Query("UPDATE bookmarks SET title = :title, favicon_id = :faviconId WHERE url = :url")
    abstract fun updateBookmark(url: String?, title: String?, faviconId: Long): Int

    // Matches every bookmark whose URL starts with the tab's URL.
    @Query("UPDATE bookmarks SET favicon_id = :faviconId WHERE url LIKE (SELECT url FROM addresses WHERE tab_id = :tabId)||'%'")
    abstract fun updateBookmarkFavicons(tabId: Long, faviconId: Long)

    // Setting last_update to 1 places it far earlier than any current time that refreshFavicon
    // writes as now.
    @Query("UPDATE favicons SET last_update = 1 WHERE icon_url = :iconUrl")
    abstract fun invalidateFavicon(iconUrl: String)

    // Clears the favicon id to 0 and drops the title, so no stale page data stays with the new
    // URL.
    @Query("UPDATE addresses set url = :url, favicon_id = 0, title = null WHERE tab_id = :tabId")
    abstract fun resetTabUrl(tabId: Long, url: String?)

    // OR REPLACE means a clash of the new values with a uniqueness constraint on favicons deletes
    // the other conflicting row.
    @Query("UPDATE OR REPLACE favicons SET file_name = :fileName, icon_url = :iconUrl, last_update = :now WHERE _id = :faviconId")
    abstract override suspend fun refreshFavicon(faviconId: Long, iconUrl: String, fileName: String, now: Long)

    @Query("UPDATE tabs SET tabimg = :tabshot WHERE _id = :tabId")
    abstract override suspend fun updateTabshot(tabId: Long, tabshot: String?)

    @Upsert
    abstract suspend fun insertBookmark(bookmark: BookmarkEntity)
}
