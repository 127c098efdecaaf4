/*
 * Builds a callback that ignores its Boolean argument and sets expanded to true.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState

internal fun expandedOn(expanded: MutableState<Boolean>) = { _: Boolean -> expanded.value = true }
