package com.torbelix.android.fragments.main

import androidx.lifecycle.ViewModel
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.adblock.DefaultAdBlockProfile
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The ad block screen: the stored profile of the zone shown, and its changes. */
@HiltViewModel
class AdBlockViewModel @Inject constructor(
    private val adBlockManager: AdBlockManager,
    @DefaultAdBlockProfile private val defaultProfile: AdBlockProfile
) : ViewModel() {

    private val profileOrdinal = MutableStateFlow<Int?>(adBlockManager.state.profileOrdinal)

    val adBlockProfileStateFlow: StateFlow<Int?> = profileOrdinal

    private var zoneNameValue: Int? = null

    val zoneName: Int? get() = zoneNameValue

    fun setZoneName(name: Int?) {
        zoneNameValue = name
    }

    /** Stores the profile; the flow then shows what the state kept. */
    fun setAdBlockProfile(ordinal: Int) {
        adBlockManager.state.profileOrdinal = ordinal
        profileOrdinal.value = adBlockManager.state.profileOrdinal
    }

    fun changeAdBlockProfile(ordinal: Int) = setAdBlockProfile(ordinal)

    /** Switching on picks the default profile, switching off picks [AdBlockProfile.OFF]. */
    fun setAdBlockOn(on: Boolean) =
        setAdBlockProfile(if (on) defaultProfile.ordinal else AdBlockProfile.OFF.ordinal)
}
