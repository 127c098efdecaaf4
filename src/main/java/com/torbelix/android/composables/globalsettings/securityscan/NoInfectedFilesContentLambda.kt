/*
 * Content slot that takes the surrounding padding and picks which empty-state body to show,
 * passing that padding and the browsing callback through.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import kotlin.Unit

internal class NoInfectedFilesContentLambda(
    private val allFilesDeleted: Boolean,
    private val onStartBrowsingClick: () -> Unit
): @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // True selects the all-deleted view; false selects the plain empty view.
        if (allFilesDeleted)
            InfectedFilesDeleted(innerPadding, onStartBrowsingClick)
        else
            InfectedFilesEmpty(innerPadding, onStartBrowsingClick)
    }
}
