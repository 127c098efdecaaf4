/*
 * Wraps AvNoInfectedFilesScreen as a no-argument composable, capturing the deletion flag and both
 * callbacks so callers can invoke it directly.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.runtime.Composable
import kotlin.Unit

internal class NoInfectedFilesLambda(
    private val allFilesDeleted: Boolean,
    private val onBackPressed: () -> Unit,
    private val onStartBrowsingClick: () -> Unit
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AvNoInfectedFilesScreen(allFilesDeleted, onBackPressed, onStartBrowsingClick)
    }
}
