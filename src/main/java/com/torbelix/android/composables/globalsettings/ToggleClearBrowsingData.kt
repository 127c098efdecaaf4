/*
 * Callback taking a Boolean that flips the shared clearBrowsingData state by negating its current
 * stored value.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.runtime.MutableState

internal class ToggleClearBrowsingData(
    private val clearBrowsingData: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        clearBrowsingData.value = !clearBrowsingData.value
    }
}
