/*
 * Draws a clickable VPN location row with three parts: an optional circular icon, the location
 * name, and a trailing chevron or custom image. The icon is either a resource image or a flag
 * model fetched through LocationFlagUtils and shown by RemoteGlideImage. Each child forwards
 * clicks to the same showLocationsList callback and clears its own semantics, so the row's merged
 * description is the only one announced. The selectorScreen flag changes the padding, the
 * description source, the constraints and which parts draw a ripple. The given RippleTheme is
 * provided as LocalRippleTheme for everything inside.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.WhiteRippleTheme
import com.torbelix.android.ui.theme.vpnLocationType
import com.torbelix.android.utils.LocationFlagUtils
import com.torbelix.android.metafs.bitmap.RemoteImageModel

/**
 * Either countryCode or iconResource makes the icon appear, and iconResource takes precedence when
 * both are set. When locationName is null, the text is empty and no content description is set.
 */
@ExperimentalMaterialApi
@Composable
fun SelectVpnLocationWidget(
    modifier: Modifier = Modifier,
    countryCode: String?,
    locationName: String?,
    selectorScreenContentDescription: String? = null,
    isFastestNode: Boolean,
    selectorScreen: Boolean = false,
    isSelectedNode: Boolean = false,
    textColor: Color,
    rippleTheme: RippleTheme,
    iconResource: Int? = null,
    chevronPainter: Int? = null,
    showLocationsList: () -> Unit = {},
    testTag: String = "select_vpn_location"
) {
    val context = LocalContext.current
    // Remembered so the same source survives recomposition, and shared by the row, the text, the
    // chevron and, on the selector screen, the icon, so a press on any of them is reported to one
    // source.
    val mutableInteractionSource = remember { MutableInteractionSource() }

    // Makes rippleTheme the LocalRippleTheme value for every composable created in this block.
    CompositionLocalProvider(LocalRippleTheme provides rippleTheme) {
        // The row's own click passes a null indication, so the row never draws a ripple itself;
        // only the icon and chevron can. Padding is the menu item size on the selector screen and
        // the no_elevation_card size elsewhere.
        ConstraintLayout(
            modifier = modifier
                .clickable(
                    interactionSource = mutableInteractionSource,
                    indication = null,
                    onClick = showLocationsList
                )
                .padding(
                    if (selectorScreen) dimensionResource(R.dimen.gs_menu_item_padding) else dimensionResource(
                        R.dimen.no_elevation_card
                    )
                )
                .semantics(mergeDescendants = true) {
                    // Outside the selector screen, the description is formatted from the
                    // acc_bvpn_location string with the name. On the selector screen, the caller's
                    // text is used only when both it and locationName are non-null. In every other
                    // case, the row gets no description.
                    if (locationName != null && !selectorScreen) {
                        contentDescription = context.getString(R.string.acc_bvpn_location, locationName)
                    } else if (locationName != null && selectorScreenContentDescription != null && selectorScreen) {
                        contentDescription = selectorScreenContentDescription
                    }
                }
                .testTag(testTag)
        ) {
            // The refs place the icon, text and chevron left to right. Their links are set inside
            // each child's constrainAs block below.
            val (flagBox, localNodeTextBox, previousNodesChevronBox) = createRefs()

            // This is the same test that the text's start constraint repeats, so the text links to
            // flagBox only when the box exists.
            val showIcon = countryCode != null || iconResource != null
            if (showIcon)
                // On the selector screen, the icon uses the shared source with no ripple.
                // Elsewhere it gets its own source and the current LocalIndication ripple, so its
                // press feedback is separate from the row's.
                Box(
                    modifier = Modifier
                        .constrainAs(flagBox) {
                            start.linkTo(parent.start)
                            end.linkTo(localNodeTextBox.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .clip(CircleShape)
                        .size(dimensionResource(R.dimen.dw_icons_outer_box))
                        .clearAndSetSemantics {}
                        .clickable(
                            interactionSource = if (selectorScreen) mutableInteractionSource else MutableInteractionSource(),
                            indication = if (selectorScreen) null else LocalIndication.current,
                            onClick = showLocationsList
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    if (iconResource != null) {
                        Image(
                            painter = painterResource(id = iconResource),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(dimensionResource(R.dimen.dw_flag_icon))
                        )
                    } else {
                        // The returned model is handled by type. A String is wrapped in
                        // RemoteImageModel before loading, and any other value is passed to
                        // RemoteGlideImage unchanged.
                        val image = LocationFlagUtils.getFlagModel(countryCode)

                        Box(
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.dw_icons_inner_box))
                                .align(Alignment.Center),
                            contentAlignment = Alignment.Center
                        ) {
                            RemoteGlideImage(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen.dw_flag_icon))
                                    .align(Alignment.Center),
                                remoteUrl = when (image) {
                                    is String -> {
                                        RemoteImageModel(image)
                                    }
                                    else -> image
                                }
                            )

                            // The fastest badge overlays the bottom-end corner of the inner box.
                            // It appears only off the selector screen and only in this flag
                            // branch, so it never shows when iconResource is set.
                            if (isFastestNode && !selectorScreen) {
                                Image(
                                    painter = painterResource(R.drawable.ic_fastest),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .align(Alignment.BottomEnd)
                                        .size(dimensionResource(R.dimen.dw_fastest_node_icon))
                                )
                            }
                        }
                    }
                }
            Text(
                modifier = Modifier
                    .constrainAs(localNodeTextBox) {
                        // With no icon, the text starts at the parent edge. Otherwise it starts at
                        // the icon's end, matching the showIcon test above.
                        if (countryCode == null && iconResource == null) {
                            start.linkTo(parent.start)
                        } else {
                            start.linkTo(flagBox.end)
                        }
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // Off the selector screen, the text and chevron link to each other, with
                        // the text ending at the chevron's start. On the selector screen, neither
                        // links to the other, so the text is anchored only at its start and
                        // vertically.
                        if (!selectorScreen) {
                            end.linkTo(previousNodesChevronBox.start)
                        }
                    }
                    .padding(horizontal = dimensionResource(R.dimen.widget_padding_default))
                    .clearAndSetSemantics {}
                    .clickable(
                        interactionSource = mutableInteractionSource,
                        indication = null,
                        onClick = showLocationsList
                    ),
                text = locationName ?: "",
                color = textColor,
                textAlign = TextAlign.Start,
                style = vpnLocationType.body1
            )
            // The chevron is always pinned to the parent's end and centred vertically. It links
            // back to the text only off the selector screen, mirroring the text's end link.
            Box(
                modifier = Modifier
                    .constrainAs(previousNodesChevronBox) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        if (!selectorScreen) {
                            start.linkTo(localNodeTextBox.end)
                        }
                    }
                    .size(dimensionResource(R.dimen.dw_icons_inner_box))
                    .clip(CircleShape)
                    .clearAndSetSemantics { }
                    .clickable(
                        interactionSource = mutableInteractionSource,
                        // No ripple without a chevron on the selector screen, nor for its lock icon
                        indication = if (chevronPainter != null || !selectorScreen) {
                            // Tracing the cases: off the selector screen, the ripple is always
                            // drawn. On it, a null chevronPainter gives null,
                            // ic_lock_outline_small gives null, and any other painter gives
                            // LocalIndication.current.
                            if (chevronPainter != R.drawable.ic_lock_outline_small || !selectorScreen) LocalIndication.current else null
                        } else null,
                        onClick = showLocationsList
                    ),
                contentAlignment = Alignment.Center
            ) {
                // On the selector screen, only the caller's chevronPainter is drawn, and nothing
                // is drawn if it is null. Off it, chevronPainter is ignored and the standard right
                // chevron is drawn, tinted with onBackground.
                if (selectorScreen && chevronPainter != null) {
                    Image(
                        painter = painterResource(id = chevronPainter),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center)
                    )
                } else if (!selectorScreen)
                    Icon(
                        painter = painterResource(id = com.torbelix.android.utils.R.drawable.ic_chevron_right),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                        tint = ASBTheme.colors.onBackground
                    )
            }
        }
    }
}

@ExperimentalMaterialApi
@Composable
@Preview
fun SelectVpnLocationWidgetPreview() {
    // With countryCode and iconResource both null, the icon box is omitted, so isFastestNode has
    // no visible effect. The text starts at the row's edge, followed by the default chevron.
    SelectVpnLocationWidget(
        countryCode = null,
        locationName = "Bucharest, RO",
        isFastestNode = true,
        textColor = ASBTheme.colors.onBackground,
        rippleTheme = WhiteRippleTheme,
        showLocationsList = {}
    )
}
