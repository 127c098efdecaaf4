/*
 * Builds the device-wide VPN card as a ConstraintLayout with a top row made of a flag circle with
 * a badge, a title and a chevron, then a body text under the title and a footer text under the
 * body. Every clickable part uses the same interactionSource and onClick, so any press on the card
 * reaches one callback. Only the flag circle and the chevron pass LocalIndication; the outer
 * layout and the title pass null and show no indication. A preview renders the card with no
 * country code and no footer. A private class turns the device-wide card arguments into a
 * composable taking an AnimatedVisibilityScope, which it ignores, and hands them to
 * CardDeviceWide.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.browservpn

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.commons.RemoteGlideImage
import com.torbelix.android.metafs.bitmap.RemoteImageModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.WhiteRippleTheme
import com.torbelix.android.ui.theme.browserVpnType
import com.torbelix.android.ui.theme.vpnLocationType
import com.torbelix.android.utils.LocationFlagUtils
import com.torbelix.android.vpn.Location

/**
 * Card content layout for the device-wide VPN: flag, title, chevron, body and optional footer
 *
 */
@ExperimentalMaterialApi
@Composable
fun CardDeviceWideContent(
    modifier: Modifier = Modifier,
    countryCode: String?,
    titleText: String,
    bodyText: String,
    footerText: String? = null,
    badgePainter: Painter,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit
) {
    // WhiteRippleTheme is provided around the whole layout, so any ripple inside that reads
    // LocalRippleTheme uses it. That includes the indication drawn for the flag and chevron
    // clicks.
    CompositionLocalProvider(LocalRippleTheme provides WhiteRippleTheme) {
        // Modifiers apply outer to inner. The padding comes before clickable, so taps in the
        // horizontal margin miss the card, and taps in gaps between children still call onClick.
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.gs_menu_item_padding))
                .clickable(interactionSource = interactionSource, indication = null) { onClick() }
        ) {
            // The flag, the title and the chevron form the top row, spanning from the parent top
            // down to the body's top. The body hangs from the title's bottom, and the footer hangs
            // from the body's bottom.
            val (flagIconBox, titleBox, rightArrowIcon, bodyBox, footerBox) = createRefs()

            // Left box with Flag icon
            Box(
                modifier = Modifier
                    .constrainAs(flagIconBox) {
                        // The flag links to the title and the title links back to the flag, and
                        // the title and chevron do the same, so the three children share one
                        // horizontal row.
                        start.linkTo(parent.start)
                        end.linkTo(titleBox.start)
                        top.linkTo(parent.top)
                        // Like the title and the chevron, the flag is centered vertically in the
                        // space above the body text.
                        bottom.linkTo(bodyBox.top)
                    }
                    .clip(CircleShape)
                    .size(dimensionResource(R.dimen.dw_icons_outer_box))
                    .clearAndSetSemantics { }
                    .clickable(interactionSource = interactionSource, indication = LocalIndication.current) { onClick() }
            ) {
                // Inner box holding the flag and the badge
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dw_icons_inner_box))
                        .align(Alignment.Center)
                ) {
                    // Plain string flag models are wrapped for the remote image loader
                    val flagModel = LocationFlagUtils.getFlagModel(countryCode)
                    // Foreground flag icon
                    RemoteGlideImage(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dw_flag_icon))
                            .align(Alignment.Center),
                        remoteUrl = if (flagModel is String) RemoteImageModel(flagModel) else flagModel)
                    // Small indication icon on bottom end
                    Image(
                        painter = badgePainter,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(dimensionResource(R.dimen.dw_fastest_node_icon))
                            // Border around icon
                            .border(
                                BorderStroke(
                                    dimensionResource(R.dimen.border_width_slim),
                                    ASBTheme.colors.onBackgroundExtraLight),
                                CircleShape
                            )
                    )
                }
            }
            // Center box with Title
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(horizontal = dimensionResource(R.dimen.card_component_separator))
                    .constrainAs(titleBox) {
                        // The title sits between the flag's end and the chevron's start, so it
                        // gets the width the two icons leave free.
                        start.linkTo(flagIconBox.end)
                        end.linkTo(rightArrowIcon.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(bodyBox.top)
                        // The height fills the span from the parent top to the body's top, so the
                        // CenterStart Text below sits vertically centered in the top row.
                        height = Dimension.fillToConstraints
                        // The width is bounded by the flag and the chevron, so a long title wraps
                        // inside that width rather than pushing the chevron sideways.
                        width = Dimension.fillToConstraints
                    }
                    .clearAndSetSemantics { }
                    .clickable(interactionSource = interactionSource, indication = null) { onClick() }
            ) {
                // The title is the only text here styled with vpnLocationType; the body and the
                // footer use browserVpnType.
                Text(
                    text = titleText,
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = ASBTheme.colors.onBackground,
                    style = vpnLocationType.body1,
                    textAlign = TextAlign.Start
                )
            }
            // Right arrow icon
            Icon(
                painter = painterResource(com.torbelix.android.utils.R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .constrainAs(rightArrowIcon) {
                        // Pinned to the parent end, the chevron closes the row. Its
                        // clip(CircleShape) comes before clickable, so the indication is cut to a
                        // circle.
                        start.linkTo(titleBox.end)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(bodyBox.top)
                    }
                    .clearAndSetSemantics { }
                    .clickable(interactionSource = interactionSource, indication = LocalIndication.current) { onClick() },
                tint = ASBTheme.colors.onBackground
            )
            // Center box with content string (multiple lines)
            Text(
                text = bodyText,
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(
                        start = dimensionResource(R.dimen.card_component_separator),
                        end = dimensionResource(R.dimen.card_component_separator),
                        top = 0.dp,
                        bottom = if (footerText != null) dimensionResource(R.dimen.card_padding_vertical) else dimensionResource(R.dimen.widget_padding_none),
                    )
                    .constrainAs(bodyBox) {
                        // The title box's bounds include its horizontal padding, and the body adds
                        // the same card_component_separator padding. Its text therefore starts at
                        // the same x as the title text, not under the flag.
                        start.linkTo(titleBox.start)
                        end.linkTo(titleBox.end)
                        top.linkTo(titleBox.bottom)
                        // The body has no bottom link. Its bottom padding is card_padding_vertical
                        // only when footerText is non-null; with a null footer it uses
                        // widget_padding_none.
                        width = Dimension.fillToConstraints
                    },
                color = ASBTheme.colors.onBackground,
                style = browserVpnType.body1
            )
            // Footer text, empty when no footer is given
            Text(
                text = footerText ?: "",
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(
                        horizontal = dimensionResource(R.dimen.card_component_separator))
                    .constrainAs(footerBox) {
                        // The footer starts at the body's start, which itself tracks the title's
                        // start, so all three texts line up on the left.
                        start.linkTo(bodyBox.start)
                        end.linkTo(titleBox.end)
                        top.linkTo(bodyBox.bottom)
                        // The footer is the only child tied to the parent bottom, so it anchors
                        // the bottom of the stack: row, then body, then footer.
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    },
                color = ASBTheme.colors.onBackground,
                style = browserVpnType.body1
            )
        }
    }
}

/**
 * In the preview, footerText is left at its null default, so the body gets no bottom padding and
 * the footer shows an empty string.
 */
@ExperimentalMaterialApi
@Preview
@Composable
fun CardDeviceWideContentPreview() {
    // A null countryCode is passed straight to LocationFlagUtils.getFlagModel, and the trailing {}
    // is the onClick, so taps do nothing here.
    CardDeviceWideContent(
        countryCode = null,
        titleText = stringResource(R.string.browser_vpn_dwcard_title),
        bodyText = stringResource(R.string.browser_vpn_dwcard_body_pro),
        badgePainter = painterResource(id = R.drawable.ic_badge_x),
        interactionSource = MutableInteractionSource()
    ) {}
}

/**
 * The class implements the composable function type itself, so an instance can be handed anywhere
 * a content lambda taking an AnimatedVisibilityScope is expected.
 */
private class CardDeviceWideContent(
    private val browserVpnLocation: Location?,
    private val isDwVpnOn: Boolean?,
    private val isPro: Boolean,
    private val onDwCard: () -> Unit
): @Composable (AnimatedVisibilityScope) -> Unit {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // countryShort is read only when a location is present; otherwise the country code is
        // null. The comparison isDwVpnOn == true turns a null flag into false.
        CardDeviceWide(
            countryCode = browserVpnLocation?.countryShort,
            isDwVpnOn = isDwVpnOn == true,
            isPro = isPro,
            onDwCard = onDwCard
        )
    }
}
