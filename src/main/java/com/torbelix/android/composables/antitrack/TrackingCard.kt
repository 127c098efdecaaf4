/*
 * Draws the anti-tracking card screens in Jetpack Compose: tracker and data-shared counts, the
 * current site name, and buttons to turn protection on or off. Two `TrackingCard` overloads exist.
 * The internal one takes a data-shared count and a blocked flag. The public one combines `FixIt`,
 * `FixingModeText`, `DisableAntiTrack` and `EnableAntiTrackTextButton`, chosen from its three
 * tracking flags. The composables hold no state of their own beyond a remembered interaction
 * source and scroll state. Each one renders from its parameters and reports taps through the
 * callback lambdas it is given, so callers must recompose with new flags to change the card.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.antitrack

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.compose.BalloonWindow
import com.torbelix.android.composables.commons.BalloonTooltip
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackSettings
import com.torbelix.android.ui.theme.antiTrackStatisticsType
import com.torbelix.android.ui.theme.antiTrackTrackingCard

/**
 * Full-width strip whose height reuses the `tab_card_elevation` dimension and whose fill is the
 * theme background colour, so it reads as a gap between stacked sections.
 */
@Composable
private fun Separator() {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(dimensionResource(id = R.dimen.tab_card_elevation))
        .background(ASBTheme.colors.background))
}

/**
 * Stats icon placed inside `Action`, so a tap on the square area calls `action`; the icon is
 * tinted with the theme's `onBackground` colour.
 */
@Suppress("unused")
@Composable
private fun StatsAction(action: () -> Unit) {
    Action(content = {
        Icon(
            painter = painterResource(R.drawable.ic_at_stats),
            contentDescription = stringResource(R.string.at_stats),
            tint = ASBTheme.colors.onBackground
        )
    }, action = action)
}

/**
 * Settings counterpart of `StatsAction`: same `Action` wrapper and tint, with the settings
 * drawable and label.
 */
@Suppress("unused")
@Composable
private fun ConfigAction(action: () -> Unit) {
    Action(content = {
        Icon(
            painter = painterResource(R.drawable.ic_settings),
            contentDescription = stringResource(R.string.at_settings),
            tint = ASBTheme.colors.onBackground
        )
    }, action = action)
}

/**
 * Square tap target the height of its parent, with the content centred. Callers' modifiers come
 * first, ahead of the fixed size, clip and click settings.
 */
@Composable
private fun Action(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit, action: () -> Unit
) {
    // Order matters here. `clip` comes before `clickableWithoutRipple`, so the tap area follows
    // the separator shape. `aspectRatio(1F)` comes after `fillMaxHeight`, so the width is set
    // equal to the full height. For example, a 48 dp tall row gives a 48×48 target, less the
    // horizontal padding.
    Box(modifier = modifier
        .fillMaxHeight()
        .padding(horizontal = dimensionResource(id = R.dimen.size_pico))
        .clip(ASBTheme.shapes.separator)
        .clickableWithoutRipple(action)
        .aspectRatio(1F)
        .then(modifier), contentAlignment = Alignment.Center) {
        content()
    }
}

/**
 * Returns the two "disable once" and "disable always" buttons as `RowScope` lambdas rather than
 * emitting them, so the caller can run them inside a row. Only there is `weight(1F)` available,
 * and it splits the row width evenly between the two.
 */
@Composable
private fun buttonsList(disable: () -> Unit) = listOf<@Composable RowScope.() -> Unit>({
    // Both buttons share the same shape, border, padding and weight. Only the label resource
    // differs, so a style change has to be made in both places.
    TextButton(
        shape = ASBTheme.shapes.secondary,
        border = BorderStroke(dimensionResource(R.dimen.size_pico), ASBTheme.colors.onBrand),
        contentPadding = PaddingValues(dimensionResource(id = R.dimen.size_femto)),
        onClick = disable,
        modifier = Modifier
            .weight(1F)
            .padding(dimensionResource(id = R.dimen.size_nano))
    ) {
        Text(
            text = stringResource(R.string.at_tracking_disable_tracking_once),
            color = ASBTheme.colors.accent,
            style = antiTrackTrackingCard.button
        )
    }
}, {
    TextButton(
        shape = ASBTheme.shapes.secondary,
        border = BorderStroke(dimensionResource(R.dimen.size_pico), ASBTheme.colors.onBrand),
        contentPadding = PaddingValues(dimensionResource(id = R.dimen.size_femto)),
        onClick = disable,
        modifier = Modifier
            .weight(1F)
            .padding(dimensionResource(id = R.dimen.size_nano))
    ) {
        Text(
            text = stringResource(R.string.at_tracking_disable_tracking_always),
            color = ASBTheme.colors.accent,
            style = antiTrackTrackingCard.button
        )
    }
})

/**
 * Compact card for the blocked/unblocked state. When tracking is blocked, the actions row shows a
 * single full-height disable button. Otherwise it shows the two outlined disable buttons plus an
 * extra enable button in the body. `dataShared` is shown as text with an info balloon next to it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TrackingCard(
    dataShared: Int,
    trackingBlocked: Boolean,
    disableTracking: () -> Unit,
    enableTracking: () -> Unit
) {
    // This `Card` takes `expanded`, `topBar` and `actions` slots. The `actions` lambda runs in a
    // `RowScope`, which is what makes `weight` and the `buttonsList` calls below possible.
    Card(expanded = true,
        topBar = {
        }, actions = {
            when (trackingBlocked) {
                // `weight(1F)` with `fillMaxHeight` makes the single disable button take the whole
                // actions row.
                true -> Button(
                    shape = RectangleShape,
                    modifier = Modifier
                        .weight(1F)
                        .fillMaxHeight(),
                    onClick = disableTracking
                ) {
                    Text(
                        text = stringResource(R.string.at_tracking_card_disable),
                        color = ASBTheme.colors.onBrand,
                        style = antiTrackSettings.button
                    )
                }
                // `buttonsList` wraps `disableTracking` in a lambda and hands it to each button.
                // Each returned lambda is then called with this `RowScope` as its receiver, so the
                // buttons are emitted here in list order.
                false -> buttonsList(disable = { disableTracking() }).forEach { it(this) }
            }
        }) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(all = dimensionResource(id = R.dimen.size_pico)),
            horizontalAlignment = Alignment.CenterHorizontally) {

            // Vertical padding on the icon and on the count row below spaces the icon, title and
            // count row evenly.
            TrackingBlockedIcon(modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.size_nano)))

            Text(text = stringResource(R.string.at_tracking_shield_icon_desc),
                color = ASBTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = antiTrackTrackingCard.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis)

            Row(modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.size_nano)),
                verticalAlignment = Alignment.CenterVertically) {
                // The formatted count text uses the `at_tracking_card_data_shared` template via
                // the `shared` extension on `dataShared`. Its small end padding keeps the text off
                // the info icon.
                Text(modifier = Modifier.padding(end = dimensionResource(R.dimen.size_trillionth)),
                    text = dataShared.shared(stringResource(R.string.at_tracking_card_data_shared)),
                    color = ASBTheme.colors.onSurface,
                    style = antiTrackTrackingCard.body)
                // The icon lambda receives the `BalloonWindow`, which lets a tap on the icon open
                // the balloon with `showAlignTop`, placing it above the icon. The circle `clip`
                // comes before `combinedClickable`, so the ripple is bounded by the circle. The
                // interaction source is remembered so it survives recomposition. `balloonModifier`
                // gives the popup the card's shadow, surface background and padding.
                BalloonInfo(balloonContent = {
                        Text(text = stringResource(R.string.at_tracking_not_working_tooltip),
                            color = ASBTheme.colors.onSurface,
                            style = antiTrackStatisticsType.body2)
                    },
                    infoIcon = { balloonWindow: BalloonWindow ->
                        Icon(painter = painterResource(R.drawable.ic_info_outline),
                            contentDescription = stringResource(R.string.at_tracking_not_working_tooltip),
                            modifier = Modifier.clip(CircleShape).size(dimensionResource(R.dimen.at_stats_tracking_lvl_ic_info_size)).combinedClickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(),
                                role = Role.Button
                            ) { balloonWindow.showAlignTop() },
                            tint = ASBTheme.colors.accent)
                    },
                    balloonModifier = Modifier.shadow(dimensionResource(id = R.dimen.card_elevation), ASBTheme.shapes.card).background(ASBTheme.colors.surface, ASBTheme.shapes.card).padding(horizontal = dimensionResource(R.dimen.size_picoplus), vertical = dimensionResource(R.dimen.size_pico17)))
            }

            // The enable button appears only in the unblocked state. The `Spacer` keeps it clear
            // of the count row.
            if (!trackingBlocked) {
                Spacer(Modifier.height(dimensionResource(R.dimen.size_femto)))
                TextButton(
                    shape = ASBTheme.shapes.secondary,
                    border = BorderStroke(dimensionResource(R.dimen.size_pico), ASBTheme.colors.onBrand),
                    contentPadding = PaddingValues(dimensionResource(id = R.dimen.size_femto)),
                    onClick = enableTracking,
                    modifier = Modifier.padding(dimensionResource(R.dimen.size_nano))
                ) {
                    Text(
                        text = stringResource(R.string.at_tracking_card_enable_antitrack_txt_btn),
                        color = ASBTheme.colors.accent,
                        style = antiTrackTrackingCard.button
                    )
                }
            }
        }
    }
}

/**
 * The FixingMode
 *
 * @param modifier
 * @param onButtonClick [Function0]
 */
@Composable
fun FixIt(modifier: Modifier = Modifier, onButtonClick: () -> Unit){

    // Centred column: a "not working" line with a tooltip icon next to it, then a brand-coloured
    // "fix it" button that calls `onButtonClick`.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(id = R.string.at_tracking_not_working),
                color = ASBTheme.colors.onBackground,
                style = antiTrackStatisticsType.body1
            )

            // `BalloonTooltip` takes the icon as its trailing content and shows
            // `ToolTipNotWorking` in a surface-coloured balloon whose arrow is on its bottom edge.
            BalloonTooltip(
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.at_stats_icon_padding)),
                tooltipBackground = ASBTheme.colors.surface,
                arrowOrientation = ArrowOrientation.BOTTOM,
                balloonContent =  {ToolTipNotWorking()}
            ) { IconTooltip() }
        }

        // Rounded, bordered button on the brand background. Its label is hard-set to white rather
        // than taken from the theme, so it stays white in every theme.
        Button(
            onClick = onButtonClick,
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.at_settings_btn_radius)),
            border = BorderStroke(dimensionResource(R.dimen.at_settings_btn_border), ASBTheme.colors.onBackground),
            modifier = Modifier.padding(top = dimensionResource(R.dimen.at_tracking_card_fix_it_btn_padding_top)),
            colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand)
        ){
            Text(text = stringResource(R.string.at_tracking_fix_it),
                style = antiTrackTrackingCard.button,
                color = Color.White,
            )
        }

    }
}

/**
 * When FixingMode is working, show this text instead of the FixIt Button
 *
 * @param modifier
 */
@Composable
fun FixingModeText(modifier: Modifier = Modifier){
    // Two stacked centred lines, a title and a secondary-coloured subtitle, padded with the same
    // horizontal inset as the inner tracker card.
    Column(
        modifier = modifier
            .padding(horizontal = dimensionResource(id = R.dimen.at_tracking_card_trk_fp_card_content_hpadding)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = CenterHorizontally)
    {
        Text(
            text = stringResource(id = R.string.at_tracking_card_fixing_mode_title),
            style = antiTrackTrackingCard.button,
            color = ASBTheme.colors.onBackground
        )
        Text(
            text = stringResource(id = R.string.at_tracking_card_fixing_mode_subtitle),
            style = antiTrackTrackingCard.body2,
            color = ASBTheme.colors.onBackgroundSecondary,
        )
    }
}

/**
 * Disable Tracker Protection Section
 *
 * @param modifier
 * @param onOnceClick [Function0]
 * @param onAlwaysClick [Function0]
 */
@Composable
fun DisableAntiTrack(modifier: Modifier = Modifier, onOnceClick: ()->Unit, onAlwaysClick: ()->Unit){
    // Row with a text label and two text buttons separated by a thin vertical bar.
    // `ConstraintLayout` is used so the label can shrink and wrap to two lines while the buttons
    // keep their natural width at the end.
    ConstraintLayout(modifier = modifier
        .padding(horizontal = dimensionResource(id = R.dimen.at_tracking_card_hpadding))
        .fillMaxWidth()) {

        // References tying the label's constraints to the button group; `buttons.start` is the
        // label's end bound.
        val (text, buttons) = createRefs()

        Text(
            text = stringResource(R.string.at_tracking_disable_tracking),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            color = ASBTheme.colors.onBackground,
            style = antiTrackTrackingCard.subtitle2,
            modifier = Modifier.constrainAs(text) {
                // the text takes the room left of the buttons
                start.linkTo(parent.start)
                end.linkTo(buttons.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            },
        )

        // `IntrinsicSize.Min` gives the row a finite height equal to its tallest button. Without
        // it, the separator's `fillMaxHeight(0.5f)` would have no bounded height to take half of.
        Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .constrainAs(buttons) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            TextButton(
                onClick = onOnceClick
            ) {
                Text(
                    text = stringResource(R.string.at_tracking_disable_once),
                    color = ASBTheme.colors.onBackground,
                    maxLines = 1,
                    style = antiTrackTrackingCard.button
                )
            }
            // Vertical bar half the row height, coloured `onBackground`, dividing the "once" and
            // "always" buttons.
            Spacer(
                modifier = Modifier
                    .background(ASBTheme.colors.onBackground)
                    .fillMaxHeight(0.5f)
                    .width(dimensionResource(R.dimen.at_tracking_card_spacer_width))
            )
            TextButton(
                onClick = onAlwaysClick
            ) {
                Text(
                    text = stringResource(R.string.at_tracking_always), maxLines = 1,
                    color = ASBTheme.colors.onBackground,
                    style = antiTrackTrackingCard.button
                )
            }

        }
    }
}

/**
 * Enable Tracker Protection button
 *
 * @param enableAntiTrack
 * @param modifier
 */
@Composable
fun EnableAntiTrackTextButton(modifier: Modifier = Modifier,
                              enableAntiTrack: ()->Unit){
    TextButton(
        modifier = modifier,
        onClick = enableAntiTrack,
    ) {
        // The label is built by prefixing "+ " to the localized string in code, so the resource
        // itself holds no plus sign.
        Text(
            text = "+ ${stringResource(R.string.at_tracking_enable_protection)}",
            style = antiTrackTrackingCard.button,
        )
    }
}

/**
 * The composable corresponding to the Anti-Track: Tracker Protection card.
 * It has 4 modes:
 * 1) When tracking is disabled
 * 2) When tracking is allowed and fixing mode is disabled
 * 3) When tracking is forbidden and fixing mode is disabled
 * 4) And all of the above, but when the Fixing Mode is working.
 *
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TrackingCard(trackingDisabled: Boolean,
                 trackingObfuscated: Boolean,
                 trackingDisabledOnce: Boolean,
                 trackersNumber: Int,
                 urlName: String,
                 trackersBlocked: Long,
                 onSettingsIconClick: () -> Unit,
                 onStatsIconClick: () -> Unit,
                 enableAntiTrack: () -> Unit,
                 onOnceClick: () -> Unit,
                 onAlwaysClick: () -> Unit,
                 onButtonClick: () -> Unit,
                 navigateToSiteTrackers: () -> Unit,
){
    // Resolve PLURAL string resources and arguments
    val resources = LocalContext.current.resources
    // `true` when the count is below 1000. For those counts the real value selects the plural
    // form; from 1000 up, the plural category is chosen as if the count were 1000.
    val trackersBlockedFormula = trackersBlocked < 1000L
    // Branch order matters. A zero count picks the "none found" plural even when tracking is
    // disabled. Only nonzero counts are split into "not blocked" (either disabled flag set) or
    // "blocked".
    val quantityStringId =
        when {
            trackersBlocked == 0L -> R.plurals.at_tracking_card_trackers_none_found
            trackingDisabled || trackingDisabledOnce -> R.plurals.at_tracking_card_trackers_not_blocked
            else -> R.plurals.at_tracking_card_trackers_blocked
        }
    // Example: 1 gives quantity 1; 2500 gives quantity 1000. Because values below 1000 fit in an
    // `Int`, `toInt` cannot overflow here.
    val quantity = if (trackersBlockedFormula) trackersBlocked.toInt() else 1000
    // `quantity` only selects the plural form. The full `trackersBlocked` Long is the format
    // argument, so 2500 still prints as 2500. When the count is zero, the inner card shows a plain
    // string instead, so this text is only displayed for nonzero counts.
    val quantityString = resources.getQuantityString(quantityStringId, quantity, trackersBlocked)


    // The outer card takes 85% of the available height and the full width, inside a padded,
    // rounded shape.
    Card(
        modifier = Modifier
            .fillMaxHeight(0.85f)
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen.at_tracking_card_padding)),
        shape = RoundedCornerShape(dimensionResource(R.dimen.at_tracking_card_corners)),
        backgroundColor = ASBTheme.colors.background
    ) {
        // `verticalScroll` lets the three stacked sections scroll when they are taller than the
        // card: the header and tracker box, the middle action, and the bottom controls.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(horizontalAlignment = CenterHorizontally,
                verticalArrangement = Arrangement.Top) {
                // The "off" image is shown if either `trackingDisabled` or `trackingDisabledOnce`
                // is set. Both flags must be false for the "on" image.
                val painter =
                    if (trackingDisabled || trackingDisabledOnce)
                        painterResource(R.drawable.ic_at_tracking_off)
                    else
                        painterResource(R.drawable.ic_at_tracking_on)

                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(
                            top = dimensionResource(R.dimen.at_tracking_card_image_padding_top),
                            bottom = dimensionResource(R.dimen.at_tracking_card_image_padding_bottom))
                )

                // Only `trackingDisabled` selects the "allowed" subtitle; `trackingDisabledOnce`
                // does not. The found/not-found wording depends on `trackersNumber`, not on
                // `trackersBlocked`.
                val subtitle = when {
                        trackingDisabled -> stringResource(R.string.at_tracking_card_subtitle_tracking_allowed)
                        (trackersNumber != 0) -> stringResource(R.string.at_tracking_card_subtitle_tracking_found)
                        else -> stringResource(R.string.at_tracking_card_subtitle_tracking_not_found)
                    }

                Text(
                    text = subtitle,
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.at_tracking_card_padding),
                        end = dimensionResource(R.dimen.at_tracking_card_padding),
                    ),
                    color = ASBTheme.colors.onBackground,
                    style = antiTrackTrackingCard.subtitle1,
                )

                Text(
                    text = urlName,
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.at_tracking_card_padding),
                        end = dimensionResource(R.dimen.at_tracking_card_padding),
                        bottom = dimensionResource(R.dimen.at_tracking_card_title_bottom)),
                    color = ASBTheme.colors.onBackground,
                    style = antiTrackTrackingCard.caption
                )

                // Tappable inner card that calls `navigateToSiteTrackers`. Its three lines
                // (tracker count, divider, fingerprinter count) switch to the disabled text colour
                // when either disabled flag is set.
                Card(
                    modifier = Modifier
                        .padding(
                            bottom = dimensionResource(R.dimen.at_tracking_card_trk_fp_padding_bottom),
                            start = dimensionResource(id = R.dimen.at_tracking_card_hpadding),
                            end = dimensionResource(id = R.dimen.at_tracking_card_hpadding)),
                    backgroundColor = ASBTheme.colors.surface,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.at_tracking_card_corners)),
                    elevation = dimensionResource(R.dimen.at_tracking_card_trk_fp_elevation),
                    onClick = navigateToSiteTrackers
                )
                {
                    // A zero count shows the fixed string resource rather than the plural resolved
                    // above.
                    if (trackersBlocked == 0L) {
                        Text(
                            text = stringResource(id = R.string.at_tracking_card_trackers_none_found),
                            textAlign = TextAlign.Start,
                            modifier = Modifier
                                .padding(dimensionResource(R.dimen.at_tracking_card_trk_fp_padding_sm)),
                            color = if (!trackingDisabled && !trackingDisabledOnce) ASBTheme.colors.onSurface else ASBTheme.colors.onSurfaceDisabled,
                            style = antiTrackStatisticsType.subtitle1
                        )
                    } else {
                        Text(
                            text = quantityString,
                            textAlign = TextAlign.Start,
                            modifier = Modifier
                                .padding(dimensionResource(R.dimen.at_tracking_card_trk_fp_padding_sm)),
                            color = if (!trackingDisabled && !trackingDisabledOnce) ASBTheme.colors.onSurface else ASBTheme.colors.onSurfaceDisabled,
                            style = antiTrackStatisticsType.subtitle1
                        )
                    }

                    Divider(
                        modifier = Modifier.padding(
                            start = dimensionResource(id = R.dimen.at_tracking_card_trk_fp_card_content_hpadding),
                            end = dimensionResource(id = R.dimen.at_tracking_card_trk_fp_card_content_hpadding)
                        ),
                        color = ASBTheme.colors.onSurfaceDisabled,
                        thickness = dimensionResource(R.dimen.at_tracking_card_trk_fp_divider_h)
                    )

                    Text(
                        text = stringResource(R.string.at_tracking_card_fingerprinters_count, 0f),
                        modifier = Modifier
                            .padding(dimensionResource(R.dimen.at_tracking_card_trk_fp_padding_sm)),
                        textAlign = TextAlign.Start,
                        color = if (!trackingDisabled && !trackingDisabledOnce) ASBTheme.colors.onSurface else ASBTheme.colors.onSurfaceDisabled,
                        style = antiTrackStatisticsType.subtitle1
                    )
                }
            }

            if (!trackingDisabled && !trackingDisabledOnce) {
                if (trackingObfuscated)
                    FixingModeText()
                else
                    FixIt(onButtonClick = onButtonClick)
            }
            else{
                // Reached when `trackingDisabled` or `trackingDisabledOnce` is true, and calls
                // `enableAntiTrack`.
                EnableAntiTrackTextButton(
                    enableAntiTrack = enableAntiTrack,
                )
            }

            Column(horizontalAlignment = CenterHorizontally,
                verticalArrangement = Arrangement.Top) {

                // The disable controls use the same condition as the `FixIt` branch, so they are
                // shown only while protection is active.
                if (!trackingDisabled && !trackingDisabledOnce) {
                    DisableAntiTrack(
                        onOnceClick = onOnceClick,
                        onAlwaysClick = onAlwaysClick
                    )
                }

                // The divider and the icon row below are drawn in every state.
                Divider(modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.at_tracking_card_hpadding)),
                    color = ASBTheme.colors.onBackgroundDisabled)

                // Icons are pushed to the end of the row. The stats icon's extra start padding
                // spaces it from the settings icon. Taps go to `onStatsIconClick` and
                // `onSettingsIconClick`.
                Row(modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.at_tracking_card_hpadding))
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End){

                    IconButton(onClick = onStatsIconClick) {
                        Icon(painterResource(id = R.drawable.ic_at_stats_icon),
                            contentDescription = "Stats Icon",
                            modifier = Modifier
                                .padding(start = dimensionResource(id = R.dimen.at_tracking_card_stats_icon_padding))
                        )
                    }
                    IconButton(onClick = onSettingsIconClick) {
                        Icon(painterResource(id = R.drawable.ic_at_settings),
                            contentDescription = "Settings Icon")
                    }
                }
            }
        }
    }
}
