package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState

/* Search */
internal fun searchForBookmarkOn(searchForBookmark: MutableState<Boolean>) = { _: Boolean ->
    searchForBookmark.value = true
    Unit
}
