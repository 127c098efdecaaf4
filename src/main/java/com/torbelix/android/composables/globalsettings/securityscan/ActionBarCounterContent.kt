/*
 * Draws the upper-cased count of infected files as an action-bar label. It is packaged as a
 * composable lambda over a BoxWithConstraintsScope that it never reads, and once files are deleted
 * it draws nothing.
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

internal class ActionBarCounterContent(
    private val filesDeleted: Boolean,
    private val infectedFiles: List<FileInfo>
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // When filesDeleted is true the slot composes empty, so no count is shown after deletion.
        if (!filesDeleted) {
            // The list size is passed as the format argument to av_items, so an empty list still
            // shows a label. The dp font dimension's raw value is reused as sp.
            Text(
                text = stringResource(id = R.string.av_items, infectedFiles.size).uppercase(),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.av_toolbar_end_padding),
                        top = 0.dp,
                        end = 0.dp,
                        bottom = dimensionResource(id = R.dimen.av_toolbar_bottom_padding)
                    )
                    .testTag("item_counter_text"),
                color = ASBTheme.colors.onBackgroundSecondary,
                fontSize = dimensionResource(id = R.dimen.av_toolbar_font_size).value.sp,
                textAlign = TextAlign.Center
            )
        }
    }

}
