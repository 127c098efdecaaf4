package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Remembered holders for the bookmarks screen state. The two flags start false and the search text
 * starts empty. They survive recomposition but not configuration changes, because they use
 * remember rather than rememberSaveable.
 */
@Composable internal fun searchForBookmarkState() = remember { mutableStateOf(false) }

@Composable internal fun searchInputState() = remember { mutableStateOf(TextFieldValue()) }

@Composable internal fun showFolderDialogState() = remember { mutableStateOf(false) }
