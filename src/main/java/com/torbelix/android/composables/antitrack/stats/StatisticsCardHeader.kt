/*
 * Draws the header row of a statistics card: a leading icon, a title and a trailing chevron,
 * placed with ConstraintLayout. The icon is pinned to the parent's top-start and acts as the
 * anchor. The title and chevron take their vertical position from it, and the title stretches
 * across whatever width is left between the icon and the chevron.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType
import com.torbelix.android.utils.R as UtilsR

/**
 * iconResource must be a drawable id, while titleResource is shown directly as the text and is not
 * looked up. Both icons pass a null contentDescription.
 */
@Composable
fun StatisticsCardHeader(
    modifier: Modifier = Modifier,
    @DrawableRes iconResource: Int,
    titleResource: String,
    testTag: String? = "at_stats_card_header",
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // All three references are created up front, so the title can link to the chevron before
        // the chevron's own constraints are declared.
        val (icon, title, chevron) = createRefs()
        Icon(
            painter = painterResource(id = iconResource),
            contentDescription = null,
            // Test tag is derived from the header's tag plus a per-element suffix
            Modifier.constrainAs(icon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
                    .padding(
                        start = dimensionResource(id = R.dimen.at_stats_card_header_ic_padding),
                        top = dimensionResource(id = R.dimen.at_stats_card_header_ic_padding),
                    )
                    .testTag(testTag + "_icon"),
            tint = ASBTheme.colors.onSurface,
        )
        Text(text = titleResource,
            modifier = Modifier.constrainAs(title) {
                    start.linkTo(icon.end)
                    end.linkTo(chevron.start)
                    top.linkTo(icon.top)
                    // The title's width becomes the gap between the icon's end and the chevron's
                    // start, minus its padding, so a long title wraps rather than running under
                    // the chevron.
                    width = Dimension.fillToConstraints
                }
                    .padding(
                        start = dimensionResource(id = R.dimen.at_stats_card_header_start_padding),
                        top = dimensionResource(id = R.dimen.at_stats_card_header_ic_padding),
                        end = dimensionResource(id = R.dimen.at_stats_card_header_end_padding),
                    )
                    .testTag(testTag + "_title"),
            color = ASBTheme.colors.onSurface,
            style = antiTrackStatisticsType.caption
        )
        Icon(
            painter = painterResource(
                id = UtilsR.drawable.ic_chevron_right
            ),
            contentDescription = null,
            Modifier.constrainAs(chevron) {
                end.linkTo(parent.end)
                top.linkTo(icon.top)
                // Linking both top and bottom to the icon centres the chevron vertically against
                // the icon's box.
                bottom.linkTo(icon.bottom)
            }.padding(
                top = dimensionResource(id = R.dimen.at_stats_card_header_ic_padding),
                end = dimensionResource(id = R.dimen.at_stats_card_header_chevron_padding
                ),
            ),
            tint = ASBTheme.colors.accent
        )
    }
}
