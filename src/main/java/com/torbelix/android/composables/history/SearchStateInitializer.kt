/*
 * Returns a new MutableState for search mode, starting false, on each call.
 */
package com.torbelix.android.composables.history

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SearchStateInitializer: () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
