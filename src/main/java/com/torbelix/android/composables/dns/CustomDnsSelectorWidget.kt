/*
 * Draws one menu row for choosing a custom DNS: a circular icon at the left, the description text
 * after it, then a thin vertical divider and a circular edit button at the right edge. Tapping the
 * row calls onWidget, but only while isValid is true. Tapping the edit button calls onEdit in
 * either case. Both click areas are composed inside a provider that sets GreenRippleTheme as
 * LocalRippleTheme. The preview below renders the row with sample values and no-op callbacks.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.dns

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.vpnLocationType

/**
 * Composable menu item implementation for the custom DNS selection.
 * On the left side of the widget, the icon given by [leftIconResource] is displayed.
 * The description text is displayed in the middle of the widget.
 * On the right side of the widget, an "edit" button is displayed which invokes [onEdit].
 */
@Composable
fun CustomDnsSelectorWidget(
    modifier: Modifier = Modifier,
    index: Int,
    descriptionText: String,
    isValid: Boolean,
    textColor: Color,
    leftIconResource: Int,
    iconTint: Color,
    onWidget: () -> Unit,
    onEdit: () -> Unit,
) {
    // This interaction source belongs only to the whole-row click; the edit button creates its
    // own, so the two areas track their press states apart.
    val interactionSource = MutableInteractionSource()
    // Everything composed inside this block, including both clickable areas, sees GreenRippleTheme
    // as LocalRippleTheme.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {

        // With enabled = isValid, a false value makes the row ignore taps, while the nested edit
        // button still responds.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = LocalIndication.current,
                    enabled = isValid,
                    onClick = onWidget,
                ),
            verticalArrangement = Arrangement.Top,
        ) {
            // The caller's modifier is applied here as well as on the Column, and the padding
            // keeps the row content off the edges.
            ConstraintLayout(
                modifier = modifier
                    .padding(
                        vertical = dimensionResource(id = R.dimen.gs_menu_item_padding),
                        horizontal = dimensionResource(id = R.dimen.gs_menu_header_top),
                    )
                    .fillMaxWidth(),
            ) {
                // The icon and label are anchored from the start edge, while the divider and edit
                // button are anchored from the end edge.
                val (leftIcon, nameLabel, spacer, rightIcon) = createRefs()
                // Linking top and bottom to the parent centres the icon vertically, and clipping
                // to CircleShape before sizing makes it a circle of dw_icons_outer_box.
                Box(
                    modifier = Modifier
                        .constrainAs(leftIcon) {
                            start.linkTo(parent.start)
                            end.linkTo(nameLabel.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .clip(CircleShape)
                        .size(dimensionResource(R.dimen.dw_icons_outer_box))
                        .clearAndSetSemantics { },
                ) {
                    // The null content description and the cleared semantics on the enclosing Box
                    // leave this icon out of the accessibility tree.
                    Icon(
                        painter = painterResource(leftIconResource),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(dimensionResource(R.dimen.dw_flag_icon)),
                        tint = iconTint,
                    )
                }

                // The label starts directly after the left icon and is vertically centred, with
                // horizontal padding on both of its sides.
                Text(
                    text = descriptionText,
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(R.dimen.widget_padding_default))
                        .constrainAs(nameLabel) {
                            start.linkTo(leftIcon.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    color = textColor,
                    textAlign = TextAlign.Start,
                    style = vpnLocationType.body1,
                )

                // The divider is border_width_slim wide and sits directly before the edit button.
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.border_width_slim))
                        .background(ASBTheme.colors.onBackgroundLight)
                        .padding(start = dimensionResource(id = R.dimen.gs_padding_content))
                        .constrainAs(spacer) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(rightIcon.start)
                            // fillToConstraints stretches the divider from the parent's top to its
                            // bottom, so it spans the full row height.
                            height = Dimension.fillToConstraints
                        },
                )

                // The edit button is pinned to the end edge and centred vertically. Its clickable
                // has no enabled flag, so onEdit fires whatever isValid is.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(dimensionResource(R.dimen.dw_icons_outer_box))
                        .constrainAs(rightIcon) {
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .clearAndSetSemantics { }
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = LocalIndication.current,
                            onClick = onEdit,
                        ),
                ) {
                    // The edit image is the only element in the row that sets a content
                    // description, taken from R.string.edit.
                    Image(
                        painter = painterResource(R.drawable.ic_edit),
                        contentDescription = stringResource(R.string.edit),
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            }

            // Visibility is tied to index == 0, so only the first item in a list would show this
            // block.
            AnimatedVisibility(
                visible = index == 0,
                modifier = Modifier.fillMaxWidth(),
            ) {
            }
        }
    }
}

/**
 * The preview uses index 0 and isValid true, so it renders the enabled state with theme colours
 * from ASBTheme.
 */
@Composable
@Preview
fun CustomDnsSelectorWidgetPreview() {
    // R.drawable.ic_dns_off is used as the left icon, and both callbacks are empty lambdas, so
    // taps in the preview do nothing.
    CustomDnsSelectorWidget(
        index = 0,
        descriptionText = "Custom DNS",
        isValid = true,
        textColor = ASBTheme.colors.onBackground,
        leftIconResource = R.drawable.ic_dns_off,
        iconTint = ASBTheme.colors.accent,
        onWidget = {},
        onEdit = {},
    )
}
