/*
 * Draws a full-width row with an icon, a title and a Material switch. Taps on the row and on the
 * switch both call the same onSwitch callback, while the checked state comes only from the caller.
 * One interaction source is shared by the row's clickable and the Switch, and the row draws no
 * indication of its own. ConstraintLayout centres all three pieces vertically on one line.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.privacystatistics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.privacyStatisticsType
import com.torbelix.android.ui.R

@ExperimentalMaterialApi
@Composable
fun StatisticSwitch(
    title: String,
    checked: Boolean,
    onSwitch: () -> Unit
) {
    // remember keeps this source across recompositions, so presses from the row's clickable reach
    // the same source the Switch observes for its feedback.
    val switchInteractionSource = remember { MutableInteractionSource() }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = switchInteractionSource,
                indication = null,
                onClick = onSwitch
            )
    ) {
        // These three references tie each child's constrainAs block to the others, so the Text can
        // sit between the icon and the switch.
        val (icon, text, switch) = createRefs()

        Icon(
            painter = painterResource(id = R.drawable.ic_statistics_show),
            contentDescription = null,
            tint = ASBTheme.colors.onBackground,
            modifier = Modifier
                .constrainAs(icon) {
                    // Linking both top and bottom to the parent centres the icon vertically at the
                    // start edge.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = dimensionResource(id = R.dimen.statistics_widget_icon_padding_start))
        )
        Text(
            text = title,
            modifier = Modifier
                .constrainAs(text) {
                    start.linkTo(icon.end)
                    end.linkTo(switch.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // fillToConstraints makes the text width whatever remains between the icon's
                    // end and the switch's start, so a long title is bounded by that gap instead
                    // of pushing into the switch.
                    width = Dimension.fillToConstraints
                }
                .padding(
                    horizontal = dimensionResource(
                        id = R.dimen.statistics_item_horizontal_widget_padding
                    ),
                    vertical = dimensionResource(id = R.dimen.statistics_widget_text_padding_vertical)
                ),
            color = ASBTheme.colors.onBackground,
            style = privacyStatisticsType.body1
        )
        // Turning off minimum touch-target enforcement lets the switch keep its natural size
        // rather than being padded out, so the row's height follows its content.
        CompositionLocalProvider(
            LocalMinimumTouchTargetEnforcement provides false
        ) {
            CompositionLocalProvider(
                LocalRippleTheme provides GreenRippleTheme
            ) {
                // onCheckedChange ignores the new value and just calls onSwitch. The caller must
                // flip its state and pass the new checked back, or the switch stays where it was.
                Switch(
                    checked = checked,
                    onCheckedChange = { onSwitch() },
                    modifier = Modifier
                        .constrainAs(switch) {
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .padding(end = dimensionResource(id = R.dimen.widget_padding_default)),
                    enabled = true,
                    interactionSource = switchInteractionSource,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = ASBTheme.colors.accent
                            .compositeOver(background = ASBTheme.colors.onBackgroundExtraLight),
                        uncheckedThumbColor = ASBTheme.colors.background
                            .compositeOver(background = ASBTheme.colors.onBackgroundExtraLight)
                    )
                )
            }
        }
    }
}

/**
 * The preview calls StatisticSwitch, so it needs the same opt-in.
 */
@ExperimentalMaterialApi
@Preview
@Composable
fun StatisticsSwitchPreview() {
    // The trailing lambda is a no-op onSwitch, so toggling in the preview changes nothing, and it
    // always shows the checked state.
    StatisticSwitch(
        title = stringResource(id = R.string.stats_widget_settings_show_stats),
        checked = true
    ) {}
}
