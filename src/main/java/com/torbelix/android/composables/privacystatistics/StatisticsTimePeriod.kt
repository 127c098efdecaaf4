/*
 * Draws a full-width clickable row for a statistics time period, with a leading icon, a title
 * above a description, and a trailing chevron. Tapping anywhere on the row calls onClick, and the
 * press indication is drawn under the GreenRippleTheme provided around the layout. A
 * ConstraintLayout pins both icons to the row's edges, centres them vertically, and gives the text
 * column the width left between them. The widget keeps no state except a remembered interaction
 * source, so the caller supplies both strings and decides what a click does.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.privacystatistics

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.privacyStatisticsType

@Composable
fun StatisticsTimePeriodWidget(
    title: String,
    description: String,
    onClick: () -> Unit
) {

    // Remembering the source keeps the same instance across recompositions, so an in-progress
    // press is not lost when the row recomposes.
    val mutableInteractionSource = remember { MutableInteractionSource() }

    // Everything below reads GreenRippleTheme, including the clickable row, whose indication comes
    // from LocalIndication.current.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = mutableInteractionSource,
                    indication = LocalIndication.current,
                    onClick = onClick
                ),
        ) {
            // The text is constrained against both icons, so all three references are created
            // together before any child uses them.
            val (widgetIndicator, widgetText, widgetChevron) = createRefs()

            Icon(
                painter = painterResource(R.drawable.ic_statistics_time_period),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(widgetIndicator) {
                        // Linking to the parent's top and bottom centres the icon vertically
                        // against whichever child makes the row tallest.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(start = dimensionResource(R.dimen.statistics_widget_icon_padding_start)),
                tint = ASBTheme.colors.onBackground
            )

            Column(
                modifier = Modifier
                    .padding(
                        horizontal = dimensionResource(R.dimen.statistics_item_horizontal_widget_padding),
                        vertical = dimensionResource(R.dimen.statistics_item_vertical_padding)
                    )
                    .constrainAs(widgetText) {
                        // The text column sits between the icon's end and the chevron's start, so
                        // its left and right limits move with the icon sizes.
                        start.linkTo(widgetIndicator.end)
                        end.linkTo(widgetChevron.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)

                        // With fillToConstraints, the column is exactly as wide as that gap, so a
                        // long title wraps instead of running under the chevron.
                        width = Dimension.fillToConstraints
                    },
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = title,
                    color = ASBTheme.colors.onBackground,
                    style = privacyStatisticsType.body1,
                )

                // The description sits below the title in the accent colour, and Arrangement.Top
                // keeps both lines at the top of the column.
                Text(
                    text = description,
                    color = ASBTheme.colors.accent,
                    style = privacyStatisticsType.body2,
                )
            }

            Icon(
                painter = painterResource(com.torbelix.android.utils.R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.widget_padding_default))
                    .constrainAs(widgetChevron) {
                        // The chevron is pinned to the row's end and centred vertically in the
                        // same way as the leading icon.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                tint = ASBTheme.colors.onBackground
            )
        }
    }
}
