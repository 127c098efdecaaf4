/*
 * Blocks key presses that would delete nothing in a text field. These are Ctrl+Backspace (or
 * Alt+Backspace when isMac) on empty text, and Delete with the caret at the end. The check runs in
 * the preview key phase against the TextFieldValue passed in.
 */
package com.torbelix.android.composables.utils

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Read once when the file is first loaded; isMac decides whether Alt also counts as the
 * word-backspace modifier.
 */
val osProperty: String = System.getProperty("os.name", "unknown")
val isMac = osProperty.contains("mac")

@Suppress("unused")
@ExperimentalComposeUiApi
fun Modifier.preventForwardDelete(value: TextFieldValue): Modifier {
	// Consumes word-backspace on an empty field and delete with the cursor at the end of the text
	fun preventForwardDelete(keyEvent: KeyEvent): Boolean {
		return when {
			keyEvent.key == Key.Backspace && (keyEvent.isCtrlPressed || (isMac && keyEvent.isAltPressed)) && value.text.isEmpty() -> {
				true
			}
			// For example, with text "abc" and a collapsed caret at 3 the press is consumed, while
			// a caret at 1 returns false and the field deletes normally.
			keyEvent.key == Key.Delete && value.selection.collapsed && value.text.length == value.selection.end -> {
				true
			}
			else -> {
				false
			}
		}
	}

	// Preview handlers run before the focused field sees the key, so returning true stops the
	// field from handling it.
	return onPreviewKeyEvent { preventForwardDelete(it) }
}
