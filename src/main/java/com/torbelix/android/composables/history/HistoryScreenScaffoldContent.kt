/*
 * Builds the collapsing toolbar's top app bar. The title's search field and the action buttons get
 * the same search flag, focus requester and search text, so they act on one state. The back button
 * gets the Android View, and the actions also carry what the menu needs.
 */
package com.torbelix.android.composables.history

import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.ui.theme.ASBTheme
import kotlinx.coroutines.CoroutineScope
import me.onebone.toolbar.CollapsingToolbarScope

internal class HistoryScreenScaffoldContent(
    private val search: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val searchText: MutableState<TextFieldValue>,
    private val view: View,
    private val synced: Boolean,
    private val deleteAll: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
){
    @Composable
    operator fun invoke(scope: CollapsingToolbarScope) {
        // Each slot builds a new helper object on every composition and invokes it at once. The
        // actions slot passes its RowScope along.
        TopAppBar(
            title = { HistorySearchContent(search, focusRequester, searchText)() },
            navigationIcon = { HistoryBackButton(view)() },
            actions = { HistoryScreenTopBarActions(search, searchText, synced, deleteAll, coroutineScope, listState)(this) },
            backgroundColor = ASBTheme.colors.surface,
        )
    }
}
