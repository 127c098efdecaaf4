/*
 * Builds a no-argument callback that sets the given expanded flag to false.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState

internal fun expandedOff(expanded: MutableState<Boolean>) = { expanded.value = false }
