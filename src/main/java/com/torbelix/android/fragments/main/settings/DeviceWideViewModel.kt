package com.torbelix.android.fragments.main.settings

import android.content.Context
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.vpn.Location
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The device-wide VPN screen's state: the main switch, the active location and whether it is the fastest.
 */
@HiltViewModel
class DeviceWideViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val mimicVpnRepository: MimicVpnRepository
) : ViewModel() {

    var dwVpnSwitchIsChecked: Boolean
        get() = savedStateHandle.get<Boolean>(SK_DW_VPN_SWITCH) == true
        set(value) {
            savedStateHandle[SK_DW_VPN_SWITCH] = value
        }

    val dwVpnSwitchIsCheckedStateFlow: StateFlow<Boolean> = savedStateHandle.getStateFlow(SK_DW_VPN_SWITCH, false)

    private val isFastestNode = MutableStateFlow(false)
    val isFastestNodeStateFlow: StateFlow<Boolean> = isFastestNode

    private val location = MutableStateFlow<Location?>(null)
    val dwLocation: StateFlow<Location?> = location

    fun getActiveLocationId(context: Context): Long = mimicVpnRepository.getActiveLocationId(context)

    /** The switch follows the stored device-wide VPN state; the location shown is the active one. */
    fun updateSwitch(context: Context) {
        dwVpnSwitchIsChecked = mimicVpnRepository.isVpnOn(context)
        location.value = mimicVpnRepository.getActiveLocation(context)
    }

    fun updateForFastest(view: View, fastestLocationId: Long) {
        isFastestNode.value = getActiveLocationId(view.context) == fastestLocationId
        location.value = mimicVpnRepository.getActiveLocation(view.context)
    }

    /** Auto-connect is stored as the string "true" or "false" (DeviceWideFragment writes it). */
    fun dwAutoConnectSwitchIsChecked(context: Context): Boolean =
        DataManager.of(0, context).getBoolean(PrefLiterals.DW_AUTOCONNECT, "false")

    companion object {
        private const val SK_DW_VPN_SWITCH = "Key.DeviceWideViewModel.DwVpnSwitch"
    }
}
