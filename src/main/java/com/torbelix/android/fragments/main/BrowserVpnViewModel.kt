/*
 * Holds the browser VPN screen's state and the actions that change it. Three boolean flags live in
 * the SavedStateHandle. Each can be read as a StateFlow for observers or through a plain getter
 * for one-off checks, and each is written through its matching setter. The browser VPN on/off
 * state and its location come from the injected manager and repository and are turned into
 * StateFlows. Within this class, setVpnState is where an analytics interaction is recorded and the
 * browser VPN state is written.
 */
package com.torbelix.android.fragments.main

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmVpnHelper
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.vpn.FastestManager
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.VpnFeatureManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class BrowserVpnViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val mimicVpnRepository: MimicVpnRepository,
    private val vpnManager: VpnFeatureManager,
    private val analyticsManager: AnalyticsManager,
    private val prefPropsRepository: PrefPropsRepository,
    private val vpnCenterRepository: VpnCenterRepositoryImpl,
    fastestManager: FastestManager
) : ViewModel() {

    val isFastestNodeStateFlow: StateFlow<Boolean> = savedStateHandle.getStateFlow(KEY_IS_FASTEST_NODE, false)

    val isDwVpnOnStateFlow: StateFlow<Boolean> = savedStateHandle.getStateFlow(KEY_IS_DW_VPN_ON, false)

    val isSlVpnOnStateFlow: StateFlow<Boolean> = savedStateHandle.getStateFlow(KEY_IS_SL_VPN_ON, false)

    /**
     * Starts from the manager's current isOn so collectors get a value at once.
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves, which covers short gaps between collectors.
     */
    val isBrowserVpnOnStateFlow = vpnManager.browserVpnManager.state.flow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = vpnManager.browserVpnManager.state.isOn
    )

    /**
     * The initial location is looked up synchronously, so browserVpnLocationId must be non-null
     * when the view model is built, or the !! throws during construction.
     */
    val browserVpnLocationStateFlow = vpnCenterRepository.loadBrowserVpnLocation().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = vpnCenterRepository.getLocation(vpnCenterRepository.browserVpnLocationId!!)
    )

    /**
     * Read once at construction, so it does not change if a VPN network appears or drops later.
     */
    val anyDwOn: Boolean = NetworkInfoVM.hasVpnNetwork()

    /**
     * Emits a new pair whenever either source emits, once both have emitted at least once. It is
     * not shared, so each collector starts its own upstream.
     */
    val fastestToActiveLocationPair = fastestManager.fastestLocationId.combine(
        vpnCenterRepository.loadBrowserVpnLocation()
    ) { fastestLocationId, location -> fastestLocationId to location }

    /**
     * False both when the key is unset and when it is stored as false, which matches the flows'
     * false default.
     */
    val isFastestNode: Boolean get() {
        return savedStateHandle.get<Boolean>(KEY_IS_FASTEST_NODE) == true
    }

    val isSlVpnOn: Boolean get() {
        return savedStateHandle.get<Boolean>(KEY_IS_SL_VPN_ON) == true
    }

    val isDwVpnOn: Boolean get() {
        return savedStateHandle.get<Boolean>(KEY_IS_DW_VPN_ON) == true
    }

    /**
     * DW_ON_DEFAULT is parsed with toBoolean, so any text other than "true" (in any case) gives
     * false, and == true maps a null result to false.
     */
    val ourDwOn: Boolean get() {
        return prefPropsRepository.getBool(
            PrefLiterals.DW_ON,
            PrefLiterals.DW_ON_DEFAULT.toBoolean()
        ) == true
    }

    fun getActiveLocation(context: Context): Location? {
        return vpnCenterRepository.getLocation(mimicVpnRepository.getActiveLocationId(context))
    }

    fun isVpnOn(context: Context): Boolean {
        return mimicVpnRepository.isVpnOn(context)
    }

    fun setFastestNode(isFastestNode: Boolean) {
        savedStateHandle[KEY_IS_FASTEST_NODE] = isFastestNode
    }

    fun setSlVpnOn(isSlVpnOn: Boolean) {
        savedStateHandle[KEY_IS_SL_VPN_ON] = isSlVpnOn
    }

    fun setDwVpnOn(isDwVpnOn: Boolean) {
        savedStateHandle[KEY_IS_DW_VPN_ON] = isDwVpnOn
    }

    /**
     * Only switching on calls setVpnTurnedOn. Both directions log "switch-bvpn" with "ON" or "OFF"
     * before isOn is written.
     */
    fun setVpnState(on: Boolean) {
        if (on) {
            CmVpnHelper.newInstance().setVpnTurnedOn()
        }
        analyticsManager.recordInteraction(
            TrackedScreen.BrowserVpn,
            "switch-bvpn",
            if (on) "ON" else "OFF"
        )
        vpnManager.browserVpnManager.state.isOn = on
    }

    /**
     * Renaming a key drops the value saved under the old name when state is restored.
     */
    companion object {
        private const val KEY_IS_SL_VPN_ON = "Key.BrowserVpnViewModel.IsSlVpnOn"
        private const val KEY_IS_DW_VPN_ON = "Key.BrowserVpnViewModel.IsDwVpnOn"
        private const val KEY_IS_FASTEST_NODE = "Key.BrowserVpnViewModel.IsFastestNode"
    }
}
