/*
 * Exposes zone, tab, bookmark, history and search-engine data from ZoneRepository to the UI,
 * mostly by forwarding calls. Write operations are launched in viewModelScope and return the Job,
 * so they are cancelled when the ViewModel is cleared. Reads come either as synchronous getters or
 * as repository flows converted with shareIn or stateIn. Every shared flow uses
 * WhileSubscribed(5000), so the repository query stays active for five seconds after the last
 * collector leaves, and a brief gap between collectors does not restart it. Each call to a load
 * method builds a new shared flow, so a caller should keep the returned instance rather than call
 * again per collection.
 */
package com.torbelix.android.repo.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.repo.main.entities.StoredDefaultZoneStatesEntity
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.Zone
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.sync.models.ZoneHistory
import com.torbelix.android.utils.AppExecutor

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ZoneViewModel @Inject constructor(
    private val repository: ZoneRepository,
    private val adBlockManager: AdBlockManager,
    private val metaFsManager: MetaFsManager,
    private val clientVM: ClientVM
) : ViewModel() {

    /**
     * Always returns 0; it does not consult the repository or getDefaultZone.
     */
    fun getDefaultZoneId(): Long {
        return 0L
    }

    fun getDefaultZone(): Zone? {
        return repository.getDefaultZone()
    }

    /**
     * Re-queried from the repository on every access; nothing is cached here.
     */
    val zoneIds: List<Long>
        get() = repository.getZoneIds()

    fun getZone(id: Long): Zone? {
        return repository.getZone(id)
    }

    val storedDefaultZoneState: StoredDefaultZoneStatesEntity?
        get() = repository.getStoredDefaultZoneState()

    fun getZoneModel(id: Long): ZoneModel? {
        return repository.getZoneModel(id)
    }

    fun updateZone(zone: Zone) = viewModelScope.launch {
        repository.updateZone(zone)
    }

    /**
     * Null emissions are dropped, so subscribers only ever see a created TabModel. shareIn has no
     * replay here, so a collector that subscribes after the emission misses it.
     */
    fun createTab(zoneId: Long, url: String): SharedFlow<TabModel> {
        return repository.createTab(zoneId, url)
            .filterNotNull()
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))
    }

    fun updateTabUrl(tabId: Long, url: String?) = viewModelScope.launch {
        repository.updateTabUrl(tabId, url)
    }

    fun updateTabAccess(tabId: Long) = viewModelScope.launch {
        repository.updateTabAccess(tabId)
    }

    fun updateTabDesktopUserAgent(tabId: Long, desktopUserAgent: Boolean) = viewModelScope.launch {
        repository.updateTabDesktopUserAgent(tabId, desktopUserAgent)
    }

    fun getTabModel(id: Long): TabModel? {
        return repository.getTabModel(id)
    }

    /**
     * Also shared without replay: a late collector sees only later emissions, including nulls.
     */
    fun loadTabModel(id: Long): SharedFlow<TabModel?> {
        return repository.loadTabModel(id)
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))
    }

    fun addBookmark(tab: TabModel, parentId: Long) = viewModelScope.launch {
        repository.addBookmark(tab, parentId)
    }

    fun removeBookmark(url: String) = viewModelScope.launch {
        repository.removeBookmark(url)
    }

    /**
     * Holds null until the repository emits its first value.
     */
    fun loadBookmarkIdChanges(tabId: Long): StateFlow<Long?> {
        return repository.loadBookmarkId(tabId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    }

    /**
     * A null tab is ignored rather than passed to the repository.
     */
    fun closeTab(tab: Tab?) = viewModelScope.launch {
        if (tab != null) {
            repository.closeTab(tab)
        }
    }

    fun markTabForClose(tabId: Long, mark: Boolean) = viewModelScope.launch {
        repository.markTabForClose(tabId, mark)
    }

    fun closeMarkedTabs() = viewModelScope.launch {
        repository.closeMarkedTabs()
    }

    /**
     * Unlike the other close methods this runs synchronously on the calling thread; clearAllData
     * relies on that to call it from inside the sync-thread block.
     */
    fun closeTabs(zoneId: Long): Int {
        return repository.closeTabs(zoneId)
    }

    /**
     * History is always loaded for zone id 1. The initial empty list means "not loaded yet" and
     * "no history" look the same to collectors.
     */
    val historyStateFlow: StateFlow<List<ZoneHistory>> = repository.loadZoneHistory(1L)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun clearZoneHistory(zoneId: Long) = viewModelScope.launch {
        repository.clearZoneHistory(zoneId)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun loadActiveTabPosition(zoneId: Long): StateFlow<Int?> {
        // flatMapLatest cancels the position query of the previous active tab whenever the active
        // tab changes. The result reads: null means not known yet, -1 means no active tab, and
        // otherwise it is the repository's position for that tab.
        return repository.loadActiveTab(zoneId)
            .flatMapLatest { activeTab ->
                // Emits -1 when there is no active tab
                val invalidPositionFlow = flow { emit(-1) }
                activeTab?.let {
                    repository.loadTabPosition(it)
                } ?: invalidPositionFlow
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    }

    /**
     * Starts as Loading. A list of three tabs becomes Ready with those tabs, and an empty list
     * becomes Empty.
     */
    fun loadTabsState(zoneId: Long): StateFlow<TabListState> {
        return repository.loadTabs(zoneId)
            .map { tabs ->
                if (tabs.isNotEmpty())
                    TabListState.Ready(tabs = tabs)
                else TabListState.Empty()
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), TabListState.Loading())
    }

    fun getFirstZoneIdWithPreset(presetId: Int): Long? {
        return repository.getFirstZoneIdWithPreset(presetId)
    }

    fun saveCustomModesTabsToSecureMode() = viewModelScope.launch {
        repository.saveCustomModesTabsToSecureMode()
    }

    fun saveCustomModesHistoryToSecureMode() = viewModelScope.launch {
        repository.saveCustomModesHistoryToSecureMode()
    }

    fun deleteCustomModes() = viewModelScope.launch {
        repository.deleteCustomModes()
    }

    /**
     * Built when the ViewModel is constructed, but upstream starts only once collected; empty
     * until then.
     */
    val searchEnginesStateFlow: StateFlow<List<SearchEngine>> = repository.loadSearchEngines()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val zoneModelsStateFlow: StateFlow<List<ZoneModel>> = repository.loadZoneModels()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun getTabDesktopUserAgent(tabId: Long) : Boolean? {
        return repository.getTabDesktopUserAgent(tabId)
    }

    /**
     * The tab closing and the MetaFs history and cookie clearing run inside the block handed to
     * AppExecutor, one zone at a time in zoneIds order. zoneIds is read inside the block, so it
     * lists the zones present when the block runs.
     */
    fun clearAllData() {
        AppExecutor.launchOnSyncThread {
            zoneIds.forEach { zoneId ->
                closeTabs(zoneId)
                metaFsManager.historyHelper.clearForZone(zoneId)
                metaFsManager.cookieHelper.nukeZone(zoneId)
            }
        }
        // Called after the block is handed off, not from inside it, so it does not wait for the
        // per-zone clearing.
        clientVM.clearSyncedBrowsingData()
    }

    /**
     * Has no replay and no initial value, unlike loadZoneModel below, which always holds the
     * latest value and starts at null.
     */
    fun loadZoneChanges(zoneId: Long): SharedFlow<ZoneModel?> {
        return repository.loadZoneModel(zoneId)
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))
    }

    fun loadZoneModel(id: Long): StateFlow<ZoneModel?> {
        return repository.loadZoneModel(id)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    }

    fun resetTabUrl(tabId: Long, url: String?) = viewModelScope.launch {
        repository.resetTabUrl(tabId, url)
    }
}
