/*
 * Exposes DNS resolvers, VPN locations and default-zone data from the repositories as StateFlows
 * held in viewModelScope, and passes reads and writes on to VpnCenterRepositoryImpl. Each flow
 * stays shared while collected and for five seconds after its last collector leaves. Writes are
 * launched as coroutines, so callers get control back before the repository finishes.
 */
package com.torbelix.android.repo.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.vpn.Location
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class VpnCenterViewModel @Inject constructor(
    val repository: VpnCenterRepositoryImpl,
    val zoneRepository: ZoneRepository,
) : ViewModel() {

    /**
     * Must be assigned before deleteDns runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dns: Dns

    val dnsListStateFlow: StateFlow<List<Dns?>> = repository.dnsListFlow
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000L),
            initialValue = listOf()
        )

    /**
     * The starting value is read synchronously, and the !! makes construction throw if the
     * repository holds no browser location id.
     */
    val browserVpnLocationStateFlow: StateFlow<Location?> =
        repository.loadBrowserVpnLocation()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000L),
                initialValue = repository.getLocation(browserVpnLocationId!!)
            )

    val remoteLocationsStateFlow: StateFlow<List<Location?>?> =
        repository.remoteLocationsFlow
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000L),
                initialValue = null
            )


    /**
     * Emits only once both sources have emitted; the zone value is ignored, so each new default
     * zone re-emits the current location's isRemote, or null without a location.
     */
    val isInitializedWithDefaultZone: StateFlow<Boolean?> =
        zoneRepository.loadDefaultZone().combine(browserVpnLocationStateFlow) { _, location ->
            location?.isRemote
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000L),
            initialValue = repository.getLocation(browserVpnLocationId!!)?.isRemote
        )

    /**
     * Has no backing field, so the initializers above can read it before this declaration.
     */
    var browserVpnLocationId: Long?
        get() = repository.browserVpnLocationId
        set(newLocationId) { repository.browserVpnLocationId = newLocationId }

    fun isInitialized(context: Context) = repository.isInitialized(context)

    fun getLocation(locationId: Long) = repository.getLocation(locationId)

    /**
     * Each call builds a new StateFlow that holds null until the repository emits.
     */
    fun loadLocation(locationId: Long) = repository.loadLocation(locationId)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000L),
            initialValue = null
        )

    fun getSearchEngine(seId: Long) = repository.getSearchEngine(seId)

    fun deleteDns() =
        viewModelScope.launch {
            val id = dns.id
            repository.deleteDns(id)
        }

    fun insertCustomDns(dns: Dns) =
        viewModelScope.launch {
            repository.insertCustomDns(dns)
        }

    /** The editor's save: a resolver that names no server is refused; any other is stored. */
    fun saveDns(dns: Dns): Boolean {
        if (!dns.isValid) return false
        // True is returned as soon as the insert is launched, before the repository has stored it.
        insertCustomDns(dns)
        return true
    }

}
