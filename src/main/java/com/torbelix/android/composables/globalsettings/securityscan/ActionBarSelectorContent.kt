/*
 * Draws an upper-cased select or deselect label for an action bar, as a composable lambda over a
 * BoxWithConstraintsScope that it never reads. The caller chooses which string to show by passing
 * its resource id.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.vault.fileinfo.FileInfo

internal class ActionBarSelectorContent(
    private val infectedFiles: List<FileInfo>,
    private val selectDeselectStringId: Int
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // With no infected files there is nothing to select, so the slot composes empty.
        if (infectedFiles.isNotEmpty()) {
            // Uses the same padding and font-size handling as the counter label, but in the
            // onBackgroundExtraLight color and tagged group_selector for tests. The text comes
            // from selectDeselectStringId with no format arguments.
            Text(
                text = stringResource(id = selectDeselectStringId).uppercase(),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.av_toolbar_end_padding),
                        top = 0.dp,
                        end = 0.dp,
                        bottom = dimensionResource(id = R.dimen.av_toolbar_bottom_padding)
                    )
                    .testTag("group_selector"),
                color = ASBTheme.colors.onBackgroundExtraLight,
                fontSize = dimensionResource(id = R.dimen.av_toolbar_font_size).value.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
