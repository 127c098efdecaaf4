package com.torbelix.android.repo.main

import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.repo.main.dao.ZoneDao
import com.torbelix.android.repo.main.entities.StoredDefaultZoneStatesEntity
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.Zone
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.sync.models.ZoneHistory
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Repository class for zones
 */
@Singleton
class ZoneRepository @Inject constructor(
    val dao: ZoneDao,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Returns a list of ids for all the existing zones
     */
    fun getZoneIds(): List<Long> = dao.getZoneIds()

    /**
     * Returns a flow with the model for a specific zone
     *
     * @param id The zone id
     */
    fun loadZoneModel(id: Long): Flow<ZoneModel> {
        // Collectors only get a new model when it differs by equals from the last one, so repeated
        // identical emissions from the DAO do not cause extra work downstream.
        return dao.loadZoneModel(id).distinctUntilChanged()
    }

    /**
     * Returns a flow with all the zone models
     */
    fun loadZoneModels(): Flow<List<ZoneModel>> = dao.loadZoneModels()

    /**
     * Returns a zone model that maps to the given id
     *
     * @param id The zone id
     */
    fun getZoneModel(id: Long): ZoneModel? {
        return dao.getZoneModel(id)
    }

    /**
     * Returns the first zone id that has the given preset id
     *
     * @param presetId The preset id
     */
    fun getFirstZoneIdWithPreset(presetId: Int): Long? {
        return dao.getFirstZoneIdWithPreset(presetId)
    }

    /**
     * Returns the default zone
     */
    fun getDefaultZone(): Zone? = dao.getDefaultZone()

    /**
     * Returns a flow with the default zone
     */
    fun loadDefaultZone(): Flow<Zone> = dao.loadDefaultZone()

    /**
     * Returns the zone with the given id
     *
     * @param id The zone id
     */
    fun getZone(id: Long): Zone? = dao.getZone(id)

    /**
     * Returns a flow with the tabs that belong to the given zone
     *
     * @param zoneId The zone id
     */
    fun loadTabs(zoneId: Long): Flow<List<Tab>> = dao.loadTabs(zoneId)

    /**
     * Returns the models that map to a specific tab
     *
     * @param id The tab id
     */
    fun getTabModel(id: Long): TabModel? = dao.getTabModel(id)

    /**
     * Mark or unmark a tab for closing
     *
     * @param tabId The tab id
     * @param mark Whether the tab is marked
     */
    suspend fun markTabForClose(tabId: Long, mark: Boolean): Unit = withContext(ioDispatcher) {
        // The suspend writes in this class all switch to the IO dispatcher, so they can be called
        // from any coroutine context.
        dao.markTabForClose(tabId, mark)
    }

    /**
     * Mark all the tabs that need to be closed as closed (do actual status update)
     */
    suspend fun closeMarkedTabs(): Unit = withContext(ioDispatcher) {
        dao.closeMarkedTabs()
    }

    /**
     * Close a specific tab
     *
     * @param tab The tab to be closed
     */
    suspend fun closeTab(tab: Tab): Unit = withContext(ioDispatcher) {
        // Only the tab's id is used. The other fields of the passed tab are ignored.
        dao.closeTab(tab.id)
    }

    /**
     * Clear the history for a zone
     *
     * @param zoneId The zone to clear the history for
     */
    suspend fun clearZoneHistory(zoneId: Long): Unit = withContext(ioDispatcher) {
        dao.clearZoneHistory(zoneId)
    }

    /**
     * Returns the number of custom modes tabs
     */
    fun getCustomModesTabsNumber(): Int {
        return dao.getCustomModesTabsNumber()
    }

    /**
     * Returns the number of custom modes history entries
     */
    fun getCustomModesHistoryNumber(): Int {
        return dao.getCustomModesHistoryNumber()
    }

    /**
     * Returns the stored state of the default zone
     */
    fun getStoredDefaultZoneState(): StoredDefaultZoneStatesEntity? {
        return dao.storedDefaultZoneState
    }

    /**
     * Saves custom modes tabs to secure mode
     */
    suspend fun saveCustomModesTabsToSecureMode(): Unit = withContext(ioDispatcher) {
        dao.saveCustomModesTabsToSecureMode()
    }

    /**
     * Saves custom modes history to secure mode
     */
    suspend fun saveCustomModesHistoryToSecureMode(): Unit = withContext(ioDispatcher) {
        dao.saveCustomModesHistoryToSecureMode()
    }

    /**
     * Delete all custom modes from database
     */
    suspend fun deleteCustomModes(): Unit = withContext(ioDispatcher) {
        dao.deleteCustomModes()
    }

    /**
     * Returns whether a tab is in desktop mode or not
     *
     * @param tabId The tab id
     */
    fun getTabDesktopUserAgent(tabId: Long): Boolean? = dao.getTabDesktopUserAgent(tabId)

    /**
     * Add a new bookmark for the given tab, under the parent that has the given id
     *
     * @param tab The bookmark for this tab is saved
     * @param parentId The id of the parent
     */
    suspend fun addBookmark(tab: TabModel, parentId: Long): Unit = withContext(ioDispatcher) {
        dao.addBookmark(tab, parentId)
    }

    /**
     * Removes the bookmark that has the given url
     *
     * @param url The url of the bookmark
     */
    suspend fun removeBookmark(url: String): Unit = withContext(ioDispatcher) {
        dao.removeBookmark(url)
    }

    /**
     * Invalidate the favicon cache for a given icon url
     *
     * @param iconUrl The url for which we want to invalidate the favicon
     */
    fun invalidateFavicon(iconUrl: String) {
        dao.invalidateFavicon(iconUrl)
    }

    /**
     * Returns the id of the saved bookmark for the tab with the given id
     *
     * @param tabId The tab id
     */
    fun loadBookmarkId(tabId: Long): Flow<Long> = dao.loadBookmarkId(tabId)

    /**
     * Returns a flow with the tab model for a specific tab
     *
     * @param id The tab id
     */
    fun loadTabModel(id: Long): Flow<TabModel> = dao.loadTabModel(id)

    /**
     * Close multiple tabs
     *
     * @param zoneId The zone id for which all tabs need to be closed
     */
    fun closeTabs(zoneId: Long): Int = dao.closeTabs(zoneId)

    /**
     * Nuke multiple tabs
     *
     * @param tabIds The ids of the tabs to be nuked
     * @param domain The domain of the tabs to be nuked
     */
    fun nukeTabs(tabIds: LongArray, domain: String): Int = dao.nukeTabs(tabIds, domain)

    /**
     * Update the desktop user agent for a tab
     *
     * @param tabId The tab id
     * @param desktopUserAgent whether the stored tab's user agent is desktop
     */
    suspend fun updateTabDesktopUserAgent(tabId: Long, desktopUserAgent: Boolean): Unit =
        withContext(ioDispatcher) { dao.updateTabDesktopUserAgent(tabId, desktopUserAgent) }

    /**
     * Update the URL for a tab
     *
     * @param tabId The tab id
     * @param url The url to be saved
     */
    suspend fun updateTabUrl(tabId: Long, url: String?): Unit = withContext(ioDispatcher) {
        // A null or blank url is ignored and the stored url stays as it was. resetTabUrl below
        // passes a null url straight to the DAO instead.
        if (!url.isNullOrBlank()) {
            dao.setTabUrlInternal(tabId, url)
        }
    }

    /**
     * Reset the url for a tab
     *
     * @param tabId The tab id
     * @param url The reset url
     */
    suspend fun resetTabUrl(tabId: Long, url: String?): Unit = withContext(ioDispatcher) {
        dao.resetTabUrl(tabId, url)
    }

    /**
     * Update last access time for a tab
     *
     * @param tabId The tab id
     */
    suspend fun updateTabAccess(tabId: Long): Unit = withContext(ioDispatcher) {
        // The timestamp is wall-clock milliseconds, read after the switch to the IO dispatcher.
        dao.updateTabAccess(tabId, System.currentTimeMillis())
    }

    /**
     * Returns a sum of all bookmarks + finished downloads + tabs
     */
    fun getPinTriggersCount(): Int {
        val tabsCount = dao.countTabs()
        val bookmarksCount = dao.countBookmarks()
        // A download counts as finished whether it failed, was cancelled or succeeded. Downloads
        // in any other status are left out of the total.
        val finishedDownloadsStatus = intArrayOf(
            IMetaFsOperation.Status.FAILED.value,
            IMetaFsOperation.Status.CANCELLED.value,
            IMetaFsOperation.Status.SUCCEEDED.value
        )
        // The three counts are added as they are, so every tab, bookmark and finished download
        // adds one trigger.
        val downloadsCount = dao.countDownloads(2, finishedDownloadsStatus)
        return tabsCount + bookmarksCount + downloadsCount
    }

    /**
     * Update zone information
     *
     * @param zone The zone with the new information
     */
    suspend fun updateZone(zone: Zone): Unit = withContext(ioDispatcher) {
        val id = zone.id
        val name = zone.name
        val doNotTrack = zone.isDoNotTrack
        // The zone's delete-tabs flag is stored in the noHistory position of the update.
        val noHistory = zone.isDeleteTabs

        dao.updateZone(id, name, doNotTrack, noHistory)
    }

    /**
     * Create a new tab
     *
     * @param zoneId The zone id this tab will belong to
     * @param url The url that the tab will load
     */
    fun createTab(zoneId: Long, url: String): Flow<TabModel?> = flow {
        // The flow is cold, so a new tab is created every time it is collected. Each collection
        // emits exactly one model, and flowOn runs the DAO call on the IO dispatcher.
        emit(dao.createTabSync(zoneId, url))
    }.flowOn(ioDispatcher)

    /**
     * Create a new zone
     *
     * @param name The zone name
     */
    fun createZoneSync(name: String): ZoneModel? {
        return dao.createZoneSync(name)
    }

    /**
     * Returns the ids of the zones whose tabs are deleted on exit
     */
    fun getDeleteTabsOnExitZoneIds(): List<Long> = dao.getDeleteTabsOnExitZoneIds()

    /**
     * Delete all tabs / history that belong to zones with "on exit" cleanup
     *
     * @param deleteHistory Whether the history will be deleted also
     */
    fun deleteTabsOnExit(deleteHistory: Boolean) {
        // This is fire-and-forget on a new scope that is tied to no lifecycle. The method returns
        // before anything is deleted, and the caller can neither wait for it nor cancel it.
        CoroutineScope(ioDispatcher).launch {
            // Tabs are deleted first. If this call throws, the history deletion below is skipped.
            dao.deleteTabsOnExitInternal()
            if (deleteHistory) {
                dao.deleteZoneHistoryOnExitInternal()
            }
        }
    }

    /**
     * Returns the list of search engines
     */
    fun loadSearchEngines(): Flow<List<SearchEngine>> = dao.loadSearchEngines()

    /**
     * Delete the full history for a zone
     *
     * @param zoneId The zone id whose history should be deleted
     */
    fun deleteHistory(zoneId: Long) {
        // Unlike clearZoneHistory, this does not switch dispatcher and runs on the caller's
        // thread. The same holds for the other non-suspend methods that write, such as closeTabs
        // and nukeTabs.
        dao.deleteZoneHistory(zoneId)
    }

    /**
     * Returns a flow with the history for a specific zone
     *
     * @param zoneId The zone id whose history should be returned
     */
    fun loadZoneHistory(zoneId: Long): Flow<List<ZoneHistory>> = dao.loadZoneHistory(zoneId)

    /**
     * Returns the position of a tab in the zone tabs list
     */
    fun loadTabPosition(tab: Tab): Flow<Int> = dao.loadTabPosition(tab.zoneId, tab.id)

    /**
     * Returns a flow with the active tab for a zone
     */
    fun loadActiveTab(zoneId: Long): Flow<TabModel> = dao.loadActiveTab(zoneId)
}
