/*
 * Callback that ignores its Boolean argument and turns search mode on by setting the shared flag
 * to true.
 */
package com.torbelix.android.composables.history

import androidx.compose.runtime.MutableState

internal class SetSearchTrue(private val search: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        search.value = true
    }
}
