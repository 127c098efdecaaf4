/*
 * Draws a promotional card in Compose: an optional image across the top, a title, body text, a row
 * of one or two text buttons, and a close icon in the top-start corner. The caller supplies the
 * PromoCard data, a Context that its get* methods use to produce the labels, and three click
 * callbacks. singlePage chooses between one button that calls onNegativeAction and a pair that
 * calls onLearnMoreClick and onPositiveAction. Colour fields that are null, or 0 for the buttons,
 * fall back to theme or Transparent defaults.
 */
package com.torbelix.android.foreground.cards

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.homeScreenCardType

/**
 * cardWidth is in pixels and is converted with pxToDp; when it is null the card fills its parent's
 * width. None of the callbacks is called while composing; each one runs only from a button's
 * onClick.
 */
@Composable
internal fun PromoCard(
    context: Context,
    promoCard: PromoCard,
    cardWidth: Int?,
    singlePage: Boolean,
    onPositiveAction: () -> Unit,
    onNegativeAction: () -> Unit,
    onLearnMoreClick: () -> Unit,
) {
    var shouldHide by remember { mutableStateOf(false) }
    // A non-null width is used as both min and max, so the card cannot grow or shrink. For
    // example, cardWidth 720 gives widthIn(720.pxToDp(), 720.pxToDp()) whatever the content
    // measures.
    Card(
        modifier = (if (cardWidth == null) Modifier.fillMaxWidth() else Modifier.widthIn(min = cardWidth.pxToDp(), max = cardWidth.pxToDp())),
        shape = CardContentShape,
        backgroundColor = ASBTheme.colors.background,
        elevation = Dimensions.Card.DefaultElevation,
    ) {
        // Box stacks the close icon over the Column, so the icon is drawn on top of the image's
        // top-start corner instead of taking up a row of its own.
        Box {
            if (promoCard.closeTint != null || promoCard.closeTint != 0) {
                IconButton(
                    modifier = Modifier.align(Alignment.TopStart),
                    onClick = {
                        shouldHide = true
                    }
                ) {
                    // A null closeTint takes the ambient LocalContentColor. Otherwise the Int is
                    // read as a packed ARGB colour.
                    Icon(
                        Icons.Default.Close,
                        contentDescription = stringResource(id = R.string.close_the_modal_window),
                        tint = promoCard.closeTint?.let { Color(it) } ?: LocalContentColor.current
                    )
                }
            }
            Column(modifier = Modifier.fillMaxWidth()) {
                // Both null and "" skip the image. ContentScale.FillWidth scales the loaded image
                // to the card's width, and its height follows the aspect ratio.
                if (!promoCard.imageUrl.isNullOrEmpty()) {
                    GlideImage(imageModel = { promoCard.imageUrl }, imageOptions = ImageOptions(contentScale = ContentScale.FillWidth))
                }
                // A null title becomes an empty string, so the Text and its top padding are still
                // laid out.
                Text(
                    text = promoCard.getTitle(context) ?: "",
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.card_padding_horizontal),
                            end = dimensionResource(id = R.dimen.card_padding_horizontal),
                            top = dimensionResource(id = R.dimen.card_padding_vertical)
                        )
                        .fillMaxWidth(),
                    color = ASBTheme.colors.onBackground,
                    style = homeScreenCardType.body1
                )
                // The body has the same horizontal and top padding as the title, so the two line
                // up. It uses a fixed 16sp size instead of a theme type style.
                Text(
                    text = promoCard.getContent(context) ?: "",
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.card_padding_horizontal),
                            end = dimensionResource(id = R.dimen.card_padding_horizontal),
                            top = dimensionResource(id = R.dimen.card_padding_vertical)
                        )
                        .fillMaxWidth(),
                    color = ASBTheme.colors.onBackground,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
                // Only end padding is applied, so the right-hand button is inset from the card
                // edge. The left button sits at the start edge and relies on its label's own start
                // padding.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = dimensionResource(id = R.dimen.card_padding_horizontal))
                ) {
                    // button1 stays unused when singlePage is true, because the second TextButton
                    // is not composed.
                    val (button0, button1) = createRefs()
                    // The same slot has two meanings. With two buttons it is "learn more"; with
                    // one button it calls onNegativeAction. For example, singlePage = true sends a
                    // click here to onNegativeAction.
                    TextButton(
                        onClick = { if (!singlePage) onLearnMoreClick() else onNegativeAction() },
                        modifier = Modifier
                            .constrainAs(button0) { start.linkTo(parent.start) },
                        colors = ButtonDefaults.textButtonColors(
                            backgroundColor = promoCard.btn1BgColor?.takeIf { it != 0 }?.let { Color(it) } ?: Color.Transparent
                        )
                    ) {
                        // A foreground value of 0 or null falls back to the enabled content colour
                        // of the default text button colours, read straight from its State.
                        Text(
                            text = promoCard.getBtn1Label(context) ?: "",
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(id = R.dimen.marketing_card_btn1_padding_start),
                                    top = dimensionResource(id = R.dimen.marketing_card_btn1_padding_top),
                                    bottom = dimensionResource(id = R.dimen.marketing_card_btn1_padding_bottom)
                                ),
                            color = promoCard.btn1FgColor?.takeIf { it != 0 }?.let { Color(it) } ?: ButtonDefaults.textButtonColors().contentColor(true).value
                        )
                    }
                    // When singlePage is true only the start-aligned button remains, so
                    // onPositiveAction cannot be reached.
                    if (!singlePage) {
                        TextButton(
                            onClick = onPositiveAction,
                            modifier = Modifier
                                .constrainAs(button1) { end.linkTo(parent.end) },
                            colors = ButtonDefaults.textButtonColors(
                                backgroundColor = promoCard.btn2BgColor?.takeIf { it != 0 }?.let { Color(it) } ?: Color.Transparent
                            )
                        ) {
                            // This label reuses the btn1 padding dimensions, so both button labels
                            // have the same insets.
                            Text(
                                text = promoCard.getBtn2Label(context) ?: "",
                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(id = R.dimen.marketing_card_btn1_padding_start),
                                        top = dimensionResource(id = R.dimen.marketing_card_btn1_padding_top),
                                        bottom = dimensionResource(id = R.dimen.marketing_card_btn1_padding_bottom)
                                    ),
                                color = promoCard.btn2FgColor?.takeIf { it != 0 }?.let { Color(it) } ?: ButtonDefaults.textButtonColors().contentColor(true).value
                            )
                        }
                    }
                }
            }
        }
    }
}
