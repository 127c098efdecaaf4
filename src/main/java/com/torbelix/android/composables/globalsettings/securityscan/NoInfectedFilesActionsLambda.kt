/*
 * Navigation action for a toolbar: a single icon button that shows backIcon and runs the supplied
 * back callback when tapped.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import kotlin.Unit

internal class NoInfectedFilesActionsLambda(
    private val onBackPressed: () -> Unit
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onBackPressed, content = backIcon)
    }
}
