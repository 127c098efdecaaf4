/*
 * Callable that sets the shared expanded flag to false and then runs the delete-all callback,
 * without scrolling.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState

internal class DeleteAllAction(
    private val deleteAllBookmarks: () -> Unit,
    private val expandedDelegate: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        expandedDelegate.value = false
        deleteAllBookmarks()
    }
}
