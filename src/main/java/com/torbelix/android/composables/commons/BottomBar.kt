/*
 * Draws a bottom bar of five equal-width icon slots in a Row, each clickable only when it has a
 * real icon. The third slot adds a badge dot whose visibility follows an Int flow that the bar
 * collects itself. The fifth slot can show a numeric counter that fades in and out.
 * R.drawable.ic_none works as the "empty slot" value: such a slot gets no ripple and no click
 * handling, but its painter is still drawn. The nullable bottomBarEnabled flag is read twice per
 * slot, once for opacity and once for click enablement, with different tests.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    downloadCountFlow: StateFlow<Int?>,
    bottomBarEnabled: Boolean? = null,
    @DrawableRes firstIcon: Int = R.drawable.ic_none,
    @DrawableRes secondIcon: Int = R.drawable.ic_none,
    @DrawableRes thirdIcon: Int = R.drawable.ic_none,
    @DrawableRes fourthIcon: Int = R.drawable.ic_none,
    @DrawableRes fifthIcon: Int = R.drawable.ic_none,
    contentDescrFirstIcon: String? = null,
    contentDescrSecondIcon: String? = null,
    contentDescrThirdIcon: String? = null,
    contentDescrFourthIcon: String? = null,
    contentDescrFifthIcon: String? = null,
    tabCounter: Int? = null,
    onClickFirstIcon: () -> Unit = {},
    onClickSecondIcon: () -> Unit = {},
    onClickThirdIcon: () -> Unit = {},
    onClickFourthIcon: () -> Unit = {},
    onClickFifthIcon: () -> Unit = {}
) {

    // The count is read as delegated state, starting from null, so a new value from the flow
    // recomposes the bar and can show or hide the badge without the caller recomposing.
    val downloadCount by downloadCountFlow.collectAsStateLifecycleAware(null)

    // Every slot below uses weight(1f), so the five slots share the full width equally, whatever
    // the horizontal arrangement.
    Row(
        modifier = modifier
            .shadow(elevation = dimensionResource(R.dimen.elevation_higher))
            .background(color = ASBTheme.colors.surface)
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.bottombar_height))
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // rememberRipple reads LocalRippleTheme, so every ripple created inside this provider
        // takes its colors from GreenRippleTheme instead of the surrounding material theme.
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            // Each slot sits in its own run block so it can declare its own interactionSource and
            // ripple under the same names; run is inline, so each remember still keeps a separate
            // place in the composition.
            run { //|---> ICON-LEFT
                val interactionSource = remember { MutableInteractionSource() }
                val ripple =
                    if (firstIcon != R.drawable.ic_none) {//If not none, apply ripple
                        // The ripple is unbounded, so it draws as a circle of icon_size_large
                        // radius around the touch point instead of being clipped to the slot's
                        // rectangle.
                        rememberRipple(
                            bounded = false,
                            radius = dimensionResource(R.dimen.icon_size_large)
                        )
                    } else { null } //No ripple
                Box(
                    modifier = Modifier
                        .alpha(if (bottomBarEnabled == true) 1f else 0.26f)
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple,
                            enabled = bottomBarEnabled != false && firstIcon != R.drawable.ic_none,
                            role = Role.Button,
                            onClick = onClickFirstIcon
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = firstIcon),
                        contentDescription = contentDescrFirstIcon,
                        tint = ASBTheme.colors.onBackground
                    )
                }
            }

            // Same structure as the first slot, wired to the second icon, its description and its
            // click callback.
            run { //|--> ICON-MID
                val interactionSource = remember { MutableInteractionSource() }
                val ripple =
                    if (secondIcon != R.drawable.ic_none) {//If not none, apply ripple
                        rememberRipple(
                            bounded = false,
                            radius = dimensionResource(R.dimen.icon_size_large)
                        )
                    } else { null } //No ripple
                Box(
                    modifier = Modifier
                        .alpha(if (bottomBarEnabled == true) 1f else 0.26f)
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple,
                            enabled = bottomBarEnabled != false && secondIcon != R.drawable.ic_none,
                            role = Role.Button,
                            onClick = onClickSecondIcon
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = secondIcon),
                        contentDescription = contentDescrSecondIcon,
                        tint = ASBTheme.colors.onBackground
                    )
                }
            }

            // This slot uses ConstraintLayout instead of Box because the badge has to be placed
            // against the icon's end edge, which Box alignment cannot express.
            run { //|-> ICON-RIGHT
                val interactionSource = remember { MutableInteractionSource() }
                val ripple =
                    if (thirdIcon != R.drawable.ic_none) {//If not none, apply ripple
                        rememberRipple(
                            bounded = false,
                            radius = dimensionResource(R.dimen.icon_size_large)
                        )
                    } else { null } //No ripple
                ConstraintLayout(
                    modifier = Modifier
                        .alpha(if (bottomBarEnabled == true) 1f else 0.26f)
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple,
                            enabled = bottomBarEnabled != false && thirdIcon != R.drawable.ic_none,
                            role = Role.Button,
                            onClick = onClickThirdIcon
                        )
                ) {
                    // Two references: one for the centered icon and one for the badge, which is
                    // laid out only when there is something to count.
                    val (thirdIconRef, roundRef) = createRefs()
                    // The color is read here in the composable scope because the Canvas draw block
                    // is not composable and cannot read ASBTheme itself.
                    val canvasColor = ASBTheme.colors.critical
                    Icon(
                        painter = painterResource(id = thirdIcon),
                        contentDescription = contentDescrThirdIcon,
                        modifier = Modifier.constrainAs(thirdIconRef) {
                            // Linking all four sides to the parent centers the icon in the slot,
                            // matching the Center alignment of the Box slots.
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                        tint = ASBTheme.colors.onBackground
                    )

                    // The badge is hidden for both null and zero. A count of 3 shows the same dot
                    // as a count of 1, because only presence is drawn, not the number.
                    if (downloadCount != null && downloadCount != 0) {
                        Canvas( //Badge
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.bottombar_badge_hpadding),
                                    top = dimensionResource(R.dimen.bottombar_badge_vpadding)
                                )
                                .constrainAs(roundRef) {
                                    // The badge starts at the icon's right edge and at the slot's
                                    // top, then the padding above pushes it right and down by the
                                    // badge dimens.
                                    start.linkTo(thirdIconRef.end)
                                    top.linkTo(parent.top)
                                }) {
                            // The radius is in pixels, not dp, so the dot's size on screen changes
                            // with display density.
                            drawCircle(color = canvasColor, radius = 11f)
                        }
                    }
                }
            }

            // Same structure as the first slot, wired to the fourth icon and its callback.
            run { //|--> ICON-2RIGHT
                val interactionSource = remember { MutableInteractionSource() }
                val ripple =
                    if (fourthIcon != R.drawable.ic_none) {//If not none, apply ripple
                        rememberRipple(
                            bounded = false,
                            radius = dimensionResource(R.dimen.icon_size_large)
                        )
                    } else { null } //No ripple
                Box(
                    modifier = Modifier
                        .alpha(if (bottomBarEnabled == true) 1f else 0.26f)
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple,
                            enabled = bottomBarEnabled != false && fourthIcon != R.drawable.ic_none,
                            role = Role.Button,
                            onClick = onClickFourthIcon
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = fourthIcon),
                        contentDescription = contentDescrFourthIcon,
                        tint = ASBTheme.colors.onBackground
                    )
                }
            }

            // Same click and ripple rules as the first slot, plus an optional counter drawn in the
            // same centered box as the icon.
            run { //|-> ICON-3RIGHT
                val interactionSource = remember { MutableInteractionSource() }
                val ripple =
                    if (fifthIcon != R.drawable.ic_none) {//If not none, apply ripple
                        rememberRipple(
                            bounded = false,
                            radius = dimensionResource(R.dimen.icon_size_large)
                        )
                    } else { null } //No ripple
                Box(
                    modifier = Modifier
                        .alpha(if (bottomBarEnabled == true) 1f else 0.26f)
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple,
                            enabled = bottomBarEnabled != false && fifthIcon != R.drawable.ic_none,
                            role = Role.Button,
                            onClick = onClickFifthIcon
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The fully qualified call picks the scope-free AnimatedVisibility.
                    // Unqualified, the enclosing Row's implicit RowScope receiver would select the
                    // RowScope overload, which cannot be called from inside the Box content.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = tabCounter != null,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // The Text is centered in the Box together with the Icon. Box draws later
                        // children on top, so the icon is painted over the counter text.
                        Text(
                            text = tabCounter.toString(),
                            color = ASBTheme.colors.onBackground,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Icon(
                        painter = painterResource(id = fifthIcon),
                        contentDescription = contentDescrFifthIcon,
                        tint = ASBTheme.colors.onBackground
                    )
                }
            }
        }
    }
} //fun BottomBar()


/**
 * The first two slots use ic_none, so in the preview they draw no ripple and cannot be clicked.
 * The null flow value hides the badge, and the default null tabCounter keeps the counter hidden.
 */
@Preview
@Composable
fun BottomBarPreview() {
    // bottomBarEnabled is left at its null default, so the real icons draw at 0.26 alpha but still
    // respond to clicks.
    BottomBar(
        downloadCountFlow = MutableStateFlow(null),
        firstIcon = R.drawable.ic_none,
        secondIcon = R.drawable.ic_none,
        thirdIcon = R.drawable.ic_more_horizontal,
        fourthIcon = R.drawable.ic_tab_box,
        fifthIcon = com.torbelix.android.utils.R.drawable.ic_search_realdeal
    )
} //fun BottomBarPreview()
