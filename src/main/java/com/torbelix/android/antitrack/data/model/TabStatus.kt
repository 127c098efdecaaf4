/*
 * Holds the site a tab shows and its disable-once flag. The flag lives in a StateFlow, so
 * fixedTemporarily and observers of isDisabledOnce see the same value.
 */
package com.torbelix.android.antitrack.data.model

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The site a tab shows, for anti-tracking; [fixedTemporarily] is the "disable once" choice. */
class TabStatus(
    val tabId: Long,
    val domain: String,
    val hostname: String,
    val originalUrl: String?
) {
    private val disabledOnce = MutableStateFlow(false)

    val isDisabledOnce: StateFlow<Boolean> = disabledOnce.asStateFlow()

    var fixedTemporarily: Boolean
        get() = disabledOnce.value
        set(value) {
            disabledOnce.value = value
        }

    companion object {
        /**
         * One shared instance: setting fixedTemporarily on it changes the flag for every holder of
         * EMPTY.
         */
        val EMPTY = TabStatus(-1L, "", "", null)
    }
}
