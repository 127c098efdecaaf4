/*
 * Draws a card pinned to the bottom of the screen, with an optional illustration, a title, body
 * text, a thin divider and a row of two text buttons. The card's position on screen is shifted by
 * two remembered float offsets, which a drag gesture updates. Each drag event also launches a
 * coroutine on the composition's scope that waits briefly and then calls the negative callback.
 * The left button calls that same negative callback, and the right button calls the positive one.
 * A preview renders the card with sample resources and empty callbacks.
 */
package com.torbelix.android.composables.cm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmCardType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * A null title, body or button label renders as an empty string. A null painter leaves the image
 * out, and the other elements still keep their constraints against its reference. The negative
 * callback can be reached from both the cancel button and the drag gesture.
 */
@ExperimentalMaterialApi
@Composable
fun CmCard(
    modifier: Modifier = Modifier,
    illustrationResource: Painter?,
    titleResource : String?,
    bodyResource: String?,
    positiveActResource: String?,
    negativeActResource: String?,
    onPositiveAction: (() -> Unit),
    onNegativeAction: (() -> Unit)
) {
        // The result is used below to narrow the inner layout to 75% of the card width when the
        // device is in landscape.
        val landscape = checkLandscapeOrientation(LocalConfiguration.current)
        // These are horizontal and vertical offsets in pixels, built up from drag deltas. remember
        // keeps them across recompositions. Both start at 0, so the card first sits exactly where
        // its constraints place it.
        val offsetX = remember { mutableStateOf(0f) }
        val offsetY = remember { mutableStateOf(0f) }
        // This scope belongs to the composition, so its coroutines are cancelled when CmCard
        // leaves it. If the card is removed within the 50 ms delay, that pending callback does not
        // run.
        val scope = rememberCoroutineScope()

        // The outer layout fills all the space it is given and stays transparent, so the card's
        // bottom constraint refers to the bottom of the whole area.
        ConstraintLayout(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Transparent)) {

            // The card is the outer layout's only constrained child.
            val card = createRef()

            Card(
                shape = RoundedCornerShape(dimensionResource(R.dimen.cm_card_radius)),
                backgroundColor = ASBTheme.colors.surface,
                elevation = dimensionResource(R.dimen.cm_card_elevation),
                modifier = Modifier
                    .offset {
                        // The state is read inside the lambda form of offset, so drag updates move
                        // the card at placement time instead of recomposing it. For example,
                        // deltas of 30.4 and 11.3 add up to an offsetX of 41.7, which rounds to 42
                        // px.
                        IntOffset(
                            offsetX.value.roundToInt(),
                            offsetY.value.roundToInt()
                        )
                    }
                    .constrainAs(card) {
                        // Linking both start and end centres the card horizontally, and the bottom
                        // link anchors it. The padding that follows adds the bottom bar's height
                        // so the card sits above that bar.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(bottom = dimensionResource(R.dimen.bottombar_height))
                    .padding(dimensionResource(R.dimen.cm_card_padding))
                    // Drag to exit the card
                    .pointerInput(Unit) {
                        // detectDragGestures reports the change since the previous event, not the
                        // total distance. Consuming each change keeps the same movement from being
                        // handled again by other pointer handlers.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // Both axes are added up, so a drag in any direction moves the card.
                            offsetX.value += dragAmount.x
                            offsetY.value += dragAmount.y
                            // A new coroutine is launched for every drag event that reports
                            // movement. Each one waits 50 ms and then calls onNegativeAction.
                            scope.launch {
                                delay(50)
                                onNegativeAction.invoke()
                            }
                        }
                    }
            ) {
                // The inner layout is 1f wide in portrait and 0.75f in landscape. Its height comes
                // from its content.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth(if (landscape) 0.75f else 1f)) {

                    // These are five references that tie the image, title, body, divider and
                    // button row to one another.
                    val (imageRef, titleRef, detailsRef,
                        barRef,buttonRow) = createRefs()

                    // When illustrationResource is null, nothing is composed here, but the body
                    // text still links its start to imageRef.
                    if (illustrationResource != null)
                        Image(
                            painter = illustrationResource,
                            contentDescription = null,
                            modifier =
                            Modifier
                                .padding(start =
                                dimensionResource(id = R.dimen.cm_card_content_padding))
                                .size(
                                    width = dimensionResource(id = R.dimen.cm_card_illustation_width),
                                    height = dimensionResource(id = R.dimen.cm_card_illustation_height)
                                )
                                .fillMaxWidth(0.2f)
                                .constrainAs(imageRef) {
                                    // The image sits between the parent start and the body start.
                                    // Vertically it is centred between the top and the bottom of
                                    // the divider.
                                    start.linkTo(parent.start)
                                    end.linkTo(detailsRef.start)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(barRef.bottom)
                                }
                        )

                    Text(
                        text = titleResource ?: "",
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(id = R.dimen.cm_card_item_padding),
                                top = dimensionResource(id = R.dimen.cm_card_padding),
                                end = dimensionResource(id = R.dimen.cm_card_content_padding),
                                bottom = dimensionResource(id = R.dimen.cm_card_item_padding)
                            )
                            .constrainAs(titleRef) {
                                // Title and body share a start edge. fillToConstraints stretches
                                // the title from there to the parent end, so long titles wrap.
                                start.linkTo(detailsRef.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(detailsRef.top)
                                width = Dimension.fillToConstraints
                            },
                        color = ASBTheme.colors.onSurface,
                        style = cmCardType.h5,
                    )

                    // The body takes 80% of the available width and sits below the title and above
                    // the button row.
                    Text(
                        text = bodyResource ?: "",
                        modifier = Modifier
                            .fillMaxWidth(0.80f)
                            .padding(
                                start = dimensionResource(id = R.dimen.cm_card_item_padding),
                                end = dimensionResource(id = R.dimen.cm_card_content_padding),
                                bottom = dimensionResource(id = R.dimen.cm_card_padding)
                            )
                            .constrainAs(detailsRef) {
                                // Because the body starts at the image's end, the image and the
                                // text block form two columns above the divider.
                                start.linkTo(imageRef.end)
                                end.linkTo(parent.end)
                                top.linkTo(titleRef.bottom)
                                bottom.linkTo(buttonRow.top)
                            },
                        color = ASBTheme.colors.onSurface,
                        style = cmCardType.body1,
                    )

                    // This is a slim horizontal rule across the full inner width, sitting directly
                    // on top of the button row.
                    Spacer(
                        modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.border_width_slim))
                        .background(color = ASBTheme.colors.onSurfaceLight)
                        .constrainAs(barRef) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(buttonRow.top)
                        }
                    )

                    // The button row spans the full width, and its height is 30% of the inner
                    // layout's height. SpaceBetween pushes the two button areas to the ends of the
                    // row.
                    Row(
                        modifier = Modifier
                            .constrainAs(buttonRow) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(detailsRef.bottom)
                                bottom.linkTo(parent.bottom)
                                width = Dimension.fillToConstraints
                                height = Dimension.percent(0.3f)
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Cancel button
                        Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.5f)
                                    .clickable(
                                        interactionSource = MutableInteractionSource(),
                                        indication = null,
                                        role = Role.Button,
                                        onClick = onNegativeAction
                                    ),
                                contentAlignment = Alignment.Center
                        ) {
                            // The cancel area is half the row width. Its clickable has no
                            // indication, so a press shows no ripple, while Role.Button still
                            // marks it as a button for accessibility. The label wraps to at most
                            // three lines.
                            Text(negativeActResource ?: "",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(dimensionResource(id = R.dimen.cm_card_margin_small)),
                                    style = cmCardType.button,
                                    color = ASBTheme.colors.accent,
                                    softWrap = true,
                                    maxLines = 3
                            )
                        }
                        // Vertical bar
                        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.border_width_slim))
                                .fillMaxHeight()
                                .background(color = ASBTheme.colors.onSurfaceLight)
                        )
                        // Positive action button
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null,
                                    role = Role.Button,
                                    onClick = onPositiveAction
                                ),
                            contentAlignment = Alignment.Center
                        )
                        {
                            // The positive area's fillMaxWidth takes the width the Row still has
                            // after the cancel box and the vertical bar are measured. Its label
                            // uses the same button style, but semibold, to set it apart from the
                            // cancel label.
                            Text(positiveActResource ?: "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(dimensionResource(id = R.dimen.cm_card_margin_small))
                                    .align(Alignment.Center),
                                style = cmCardType.button.copy(fontWeight = FontWeight.SemiBold),
                                color = ASBTheme.colors.accent,
                                softWrap = true,
                                maxLines = 3
                            )
                        }
                    }
                }
            }
        }
}

/**
 * This preview only needs resources, because both callbacks do nothing.
 */
@ExperimentalMaterialApi
@Composable
@Preview
fun CmCardPreview() {
    // The parameters are passed by name, so they can appear in a different order than in CmCard's
    // signature.
    CmCard (
        illustrationResource = painterResource(id = R.drawable.cm_webshield),
        titleResource = stringResource(id = R.string.context_web_shield_subtitle),
        bodyResource = stringResource(id = R.string.context_web_shield_descr),
        negativeActResource = stringResource(id = R.string.not_now) ,
        positiveActResource = stringResource(id = R.string.context_phishing_on),
        onNegativeAction = {},
        onPositiveAction = {}
    )
}
