/*
 * Top app bar built from Material TopAppBar, using infectedFilesTitle as the title, ASBTheme
 * surface colours and an elevation read from a dimension resource.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import kotlin.Unit

internal class NoInfectedFilesTopBarLambda(
    private val onBackPressed: () -> Unit
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopAppBar(
            title = infectedFilesTitle,
            modifier = Modifier.testTag("appbar"),
            navigationIcon = { NoInfectedFilesActionsLambda(onBackPressed)() },
            backgroundColor = ASBTheme.colors.surface,
            contentColor = ASBTheme.colors.onSurface,
            elevation = dimensionResource(id = R.dimen.av_appbar_elevation)
        )
    }
}
