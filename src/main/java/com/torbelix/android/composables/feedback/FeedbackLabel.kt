/*
 * Composable label that shows the given text and tags itself for tests by adding "_label" to the
 * field's test tag, so each label tag stays tied to its field.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class FeedbackLabel(
    private val testTag: String,
    private val label: String,
) {
    @Composable
    operator fun invoke() = Text(modifier = Modifier.testTag("${testTag}_label"), text = label)
}
