/*
 * Keeps whether a card is shown in the SavedStateHandle and which card is shown in an in-memory
 * flow, then merges both into one pair flow for the UI. Writers use showCmCard and setCmCard, and
 * readers collect cmCardHandlerStateFlow.
 */
package com.torbelix.android.components.notifiable

import androidx.compose.material.ExperimentalMaterialApi
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.components.cm.cards.CmCard
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@ExperimentalMaterialApi
@HiltViewModel
class NotifiableViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    companion object {
        private const val CM_CARD_DISPLAY_KEY = "Key.Notifiable.Show.Cm.Card"
    }

    /**
     * Backed by the same handle key as showCmCard, so assigning showCmCard also emits here.
     */
    val showCmCardStateFlow: StateFlow<Boolean> = savedStateHandle.getStateFlow(
        key = CM_CARD_DISPLAY_KEY,
        initialValue = false
    )
    /**
     * Not saved in the handle, so a recreated ViewModel starts with null while the flag may be
     * restored as true.
     */
    private val mutableCmCardFlow = MutableStateFlow<CmCard?>(null)
    val cmCardStateFlow: StateFlow<CmCard?> = mutableCmCardFlow.asStateFlow()

    /**
     * Keeps the combine running for 5000 ms after the last collector leaves, and reports (false,
     * null) until the first pair is combined.
     */
    val cmCardHandlerStateFlow: StateFlow<Pair<Boolean, CmCard?>> = combine(showCmCardStateFlow, cmCardStateFlow) { show, card ->
        show to card
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Pair(false, null))

    var showCmCard: Boolean
        get() = savedStateHandle.get<Boolean>(CM_CARD_DISPLAY_KEY) ?: false
        set(value) {
            savedStateHandle[CM_CARD_DISPLAY_KEY] = value
        }

    fun setCmCard(cmCard: CmCard) {
        mutableCmCardFlow.value = cmCard
    }

}
