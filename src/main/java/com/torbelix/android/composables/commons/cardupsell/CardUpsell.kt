/*
 * Draws an upsell card with a title, a checkmark-and-subtitle row, an accent buy button and, when
 * login text is given, a second accent button below it. A ConstraintLayout stacks these
 * vertically. Each element links its top to the bottom of the one above, and all are linked to
 * both parent edges so they stay horizontally centred. Colours, sizes and text styles come from
 * the theme and dimension resources. A preview composes the card with both buttons.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons.cardupsell

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.WhiteRippleTheme
import com.torbelix.android.ui.theme.upsellCardType

/**
 * Passing null for loginBtnText hides the second button whatever onLoginBtnClick is. Passing null
 * for onLoginBtnClick still shows the button if it has text, but then a tap does nothing.
 */
@Composable
fun CardUpsell(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    buyBtnText: String,
    loginBtnText: String? = null,
    backgroundColor: Color = ASBTheme.colors.surface,
    onBuyBtnClick: () -> Unit,
    onLoginBtnClick: (() -> Unit)? = {},
) {
    // The padding sits outside the card's shape, leaving space around it. The transparent
    // background after it paints nothing, so backgroundColor is the only visible fill.
    Card(
        modifier = modifier
            .padding(
                horizontal = dimensionResource(id = R.dimen.card_padding_horizontal),
                vertical = dimensionResource(id = R.dimen.card_padding_vertical),
            )
            .background(color = Color.Transparent),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.upsellcard_corner_radius)),
        backgroundColor = backgroundColor,
        elevation = dimensionResource(id = R.dimen.elevation_high),
    ) {
        ConstraintLayout(
            modifier = Modifier.padding(
                horizontal = dimensionResource(id = R.dimen.gs_menu_side),
                vertical = dimensionResource(id = R.dimen.gs_menu_side),
            ),
        ) {
            // All four references are created on every composition. upsellCardBtnLogin is attached
            // to a composable only when loginBtnText is non-null.
            val (upsellCardTitle, upsellCardBody, upsellCardBtnBuy, upsellCardBtnLogin) = createRefs()
            // Linking both start and end to the parent, together with fillMaxWidth, makes the
            // title span the card's inner width minus its own horizontal padding.
            Text(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.card_padding_vertical))
                    .fillMaxWidth()
                    .constrainAs(upsellCardTitle) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                text = title,
                color = ASBTheme.colors.onSurface,
                style = upsellCardType.h1,
            )
            // A nested layout lets the icon and subtitle be positioned as one block under the
            // title. Their vertical centring is then resolved inside this block.
            ConstraintLayout(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.card_padding_vertical))
                    .constrainAs(upsellCardBody) {
                        top.linkTo(upsellCardTitle.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
            ) {
                val (upsellCardSubtitle, upsellCardIcon) = createRefs()
                // Linking top and bottom to the parent centres the icon vertically against the
                // subtitle's height. Its end and the subtitle's start point at each other, which
                // places them side by side.
                Image(
                    painter = painterResource(id = R.drawable.ic_checkmark_colored),
                    contentDescription = null,
                    modifier = Modifier.constrainAs(upsellCardIcon) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(upsellCardSubtitle.start)
                    },
                    alignment = Alignment.Center,
                )
                // The subtitle has no end constraint, so it takes its natural width starting after
                // the icon plus the start padding.
                Text(
                    modifier = Modifier
                        .padding(start = dimensionResource(id = R.dimen.card_padding_vertical))
                        .constrainAs(upsellCardSubtitle) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(upsellCardIcon.end)
                        },
                    text = subtitle,
                    color = ASBTheme.colors.onSurface,
                    style = upsellCardType.subtitle1,
                )
            }
            // The buy button is composed on every call. The top padding separates it from the
            // subtitle row.
            UpsellButton(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.upselcard_login_btn_padding))
                    .constrainAs(upsellCardBtnBuy) {
                        top.linkTo(upsellCardBody.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                text = buyBtnText,
                textColor = ASBTheme.colors.onAccent,
                btnBackgroundColor = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.accent),
                onClick = onBuyBtnClick,
            )
            // Without this check, UpsellButton would receive a null text. Skipping it also leaves
            // the login reference unattached, so nothing below the buy button takes space.
            if (loginBtnText != null)
                // The ripple override is scoped to this block, so only the login button gets
                // WhiteRippleTheme and the buy button keeps the surrounding ripple.
                CompositionLocalProvider(LocalRippleTheme provides WhiteRippleTheme) {
                    UpsellButton(
                        modifier = Modifier.constrainAs(upsellCardBtnLogin) {
                            top.linkTo(upsellCardBtnBuy.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        text = loginBtnText,
                        textColor = ASBTheme.colors.onAccent,
                        btnBackgroundColor = ButtonDefaults.buttonColors(
                            backgroundColor = ASBTheme.colors.accent
                        ),
                        btnElevation = ButtonDefaults.elevation(
                            defaultElevation =
                            dimensionResource(id = R.dimen.upsellcard_login_btn_elevation),
                        ),
                        onClick = onLoginBtnClick ?: {},
                        textStyle = upsellCardType.button,
                    )
                }
        }
    }
}

/**
 * The preview passes no-op click handlers and leaves backgroundColor at its default, which shows
 * both buttons on the theme surface colour.
 */
@Preview
@Composable
fun CardUpsellPreview() {
    CardUpsell(
        title = stringResource(id = R.string.settings_ws_prompt_title),
        subtitle = stringResource(id = R.string.upgrade_header_subtitle),
        buyBtnText = stringResource(id = R.string.pro_button_purchase),
        loginBtnText = stringResource(id = R.string.pro_link_login),
        onBuyBtnClick = {},
        onLoginBtnClick = {}
    )
}
