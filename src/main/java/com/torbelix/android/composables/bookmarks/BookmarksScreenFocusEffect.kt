/*
 * Suspend effect that focuses the search field while search mode is on and clears the typed query
 * when search mode is off.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

internal suspend fun bookmarksScreenFocusEffect(
  focusRequester: FocusRequester,
  searchForBookmark: MutableState<Boolean>,
  searchInput: MutableState<TextFieldValue>
) {
  if (searchForBookmark.value) focusRequester.requestFocus()
  else searchInput.value = TextFieldValue("")
}
