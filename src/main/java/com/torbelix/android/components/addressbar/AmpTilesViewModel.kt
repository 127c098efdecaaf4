/*
 * Turns the repository's cached tiles into a StateFlow for the address bar, along with a fixed
 * column count.
 */
package com.torbelix.android.components.addressbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.amp.tiles.data.repository.AmpRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The cached sponsored tiles that the address bar's suggestions show, and how many go in a row.
 */
@HiltViewModel
class AmpTilesViewModel @Inject constructor(
    ampRepository: AmpRepository
) : ViewModel() {

    /**
     * Starts collecting as soon as the ViewModel is built and stops when viewModelScope is
     * cancelled. The value is an empty list until the first emission.
     */
    val autoCompleteAmpTiles: StateFlow<List<AmpTileView>> =
        ampRepository.getAllCached().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * No reference to the MutableStateFlow is kept, so the value stays 4.
     */
    val autoCompleteAmpColCount: StateFlow<Int> = MutableStateFlow(AMP_COL_COUNT)

    companion object {
        const val AMP_COL_COUNT = 4
    }
}
