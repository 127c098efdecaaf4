/*
 * Draws the options row above the ad-block profile list, with a section title on the left and a
 * learn-more text link on the right, pushed apart by SpaceBetween. The interaction source and
 * click callback both come from the caller, so the row holds no state of its own and only forwards
 * taps to onLearnMore.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.adBlockType

class AdBlockOptionsItem(
    private val interactionSource: MutableInteractionSource,
    private val onLearnMore: () -> Unit
) {

    @Composable
    fun LazyItemScope.AdBlockOptionsContent() {
        // Top uses the margin dimension and bottom the padding dimension, so the space above and
        // below the row can be tuned separately.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.adblock_content_side),
                    end = dimensionResource(R.dimen.adblock_content_side),
                    top = dimensionResource(R.dimen.adblock_content_margin),
                    bottom = dimensionResource(R.dimen.adblock_content_padding)
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The header's own side padding is set to the none dimension, which leaves the Row's
            // padding as the only horizontal inset.
            GlobalHeader(
                text = R.string.adblock_options,
                color = ASBTheme.colors.accent,
                paddingStart = dimensionResource(R.dimen.widget_padding_none),
                paddingEnd = dimensionResource(R.dimen.widget_padding_none)
            )
            // With indication set to null there is no ripple, so a tap gives no visual press
            // feedback, while the shared interaction source still records presses for anything
            // observing it.
            Text(
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onLearnMore
                ),
                text = stringResource(id = R.string.adblock_learnmore_section),
                color = ASBTheme.colors.accent,
                style = adBlockType.subtitle1,
            )
        }
    }
}
