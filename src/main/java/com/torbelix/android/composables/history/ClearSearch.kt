/*
 * Callback taking a Boolean that ignores its argument, turning search mode off and emptying the
 * search text state.
 */
package com.torbelix.android.composables.history

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearSearch(
    private val search: MutableState<Boolean>,
    private val searchText: MutableState<TextFieldValue>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        search.value = false
        searchText.value = TextFieldValue("")
    }
}
