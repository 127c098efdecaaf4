/*
 * Builds a callback that ignores its Boolean argument, clears the search flag and returns Unit
 * explicitly.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState

internal fun searchForBookmarkOff(searchForBookmark: MutableState<Boolean>) = { _: Boolean ->
    searchForBookmark.value = false
    Unit
}
