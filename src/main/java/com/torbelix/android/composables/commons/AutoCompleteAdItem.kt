/*
 * Renders one ad suggestion row for an autocomplete list, built from the fields of an Ad. The row
 * shows a remote icon, the ad's term, a "suggestion" badge next to the brand domain, and a
 * trailing icon button. A ConstraintLayout places these pieces against each other rather than in
 * nested rows and columns. Taps and long-presses report the ad's click URL through the two
 * callbacks, while the trailing button reports the brand domain instead. A preview at the end
 * shows the row inside ASBTheme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torbelix.android.amp.suggestions.data.Ad
import com.torbelix.android.metafs.bitmap.RemoteImageModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.autoCompleteAdItemType

/**
 * Holds no state of its own except one interaction source, and reports every user action through
 * the two string callbacks. Where brandDomain is null, the row shows an empty subtitle and the
 * trailing button passes an empty string.
 */
@ExperimentalFoundationApi
@Composable
fun AutoCompleteAdItem(
    ad: Ad,
    onAutoCompleteAdItem: (String) -> Unit,
    onCopyUp: (String) -> Unit,
) {
    // Remembered so the same source survives recomposition. Only the icon's clickable uses it, and
    // that clickable sets indication to null, so a tap on the icon draws no visual feedback of its
    // own.
    val interactionSource = remember { MutableInteractionSource() }
    // Supplies GreenRippleTheme to everything composed inside this block, so the ripples of the
    // row's combinedClickable and of the IconButton use it.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // The row as a whole reacts to two gestures: a tap calls onAutoCompleteAdItem and a
        // long-press calls onCopyUp. Both receive ad.clickUrl, whereas the trailing button sends
        // onCopyUp the brand domain.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onLongClick = {
                        onCopyUp(ad.clickUrl)
                    },
                    onClick = {
                        onAutoCompleteAdItem(ad.clickUrl)
                    },
                ),
        ) {
            // Five references, one for each child. Each child binds its own reference in
            // constrainAs, and any child may link to a reference whose composable is declared
            // further down, as the icon does with titleRef.
            val (faviconRef, titleRef, subtitleRef, suggestionRef, copyUpRef) = createRefs()
            // The order of the modifiers decides the layout. The outer size and padding set the
            // icon's slot. The clickable covers only the area inside that outer padding. The inner
            // padding, the circular background and the final size then draw a smaller circle
            // inside the slot.
            AndroidView(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.autocomplete_ad_icon_size))
                    .padding(
                        start = dimensionResource(id = R.dimen.addressbar_vmargin),
                        top = dimensionResource(id = R.dimen.addressbar_vmargin),
                        end = dimensionResource(id = R.dimen.autocomplete_separator_half)
                    )
                    .constrainAs(faviconRef) {
                        // Top and bottom are tied to the title rather than to the parent, so the
                        // icon centres on the first text line and not on the whole row.
                        start.linkTo(parent.start)
                        end.linkTo(titleRef.start)
                        top.linkTo(titleRef.top)
                        bottom.linkTo(titleRef.bottom)
                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            onAutoCompleteAdItem(ad.clickUrl)
                        },
                    )
                    .padding(all = dimensionResource(id = R.dimen.speed_dial_icon_padding))
                    .background(ASBTheme.colors.surface, CircleShape)
                    .size(dimensionResource(id = R.dimen.icon_size_med)),
                factory = { context ->
                    // Creates view

                    AppCompatImageView(context).apply {
                        // The image load starts when the factory creates the view. If the load
                        // fails, Glide shows ic_autocomplete_no_resource instead.
                        Glide.with(context)
                            .load(RemoteImageModel(ad.imageUrl))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.ic_autocomplete_no_resource)
                            .into(this)
                    }
                },
            )

            // The title is held to one ellipsized line. Its width fills the space between the icon
            // and the trailing button, so a long term is cut off rather than running under the
            // button.
            Text(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.autocomplete_separator_half),
                        end = dimensionResource(id = R.dimen.autocomplete_separator_half),
                        top = dimensionResource(id = R.dimen.addressbar_vmargin)
                    )
                    .constrainAs(titleRef) {
                        // Setting only the top keeps the title at the top of the row, and the
                        // subtitle then hangs below it.
                        start.linkTo(faviconRef.end)
                        end.linkTo(copyUpRef.start)
                        top.linkTo(parent.top)
                        width = Dimension.fillToConstraints
                    },
                text = ad.term,
                color = ASBTheme.colors.onBackgroundSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A badge with a fixed width and height. The clip comes before the background so that
            // the accent fill takes the rounded shape.
            Box(
                modifier = Modifier
                    .constrainAs(suggestionRef) {
                        // The badge starts where the title starts, and its end meets the
                        // subtitle's start. The subtitle links back to the badge's end, so the two
                        // sit side by side and line up on their bottom edges.
                        start.linkTo(titleRef.start)
                        end.linkTo(subtitleRef.start)
                        bottom.linkTo(subtitleRef.bottom)
                    }
                    .padding(
                        start = dimensionResource(id = R.dimen.autocomplete_separator_half),
                        end = dimensionResource(id = R.dimen.autocomplete_separator_half),
                        top = dimensionResource(id = R.dimen.autocomplete_separator_half),
                        bottom = dimensionResource(id = R.dimen.addressbar_vmargin)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.widget_default_card_size)))
                    .background(ASBTheme.colors.accent)
                    .width(dimensionResource(id = R.dimen.autocomplete_suggested_icon_width))
                    .height(dimensionResource(id = R.dimen.autocomplete_suggested_icon_height)),
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = stringResource(id = R.string.suggestion),
                    style = autoCompleteAdItemType.caption,
                    color = ASBTheme.colors.onAccent,
                )
            }
            // The subtitle fills the width from the badge to the trailing button and is tied to
            // both the title's bottom and the parent's bottom. That ties the height of the row to
            // this line.
            Text(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.autocomplete_separator_half),
                        end = dimensionResource(id = R.dimen.autocomplete_separator_half),
                        top = dimensionResource(id = R.dimen.autocomplete_separator_half),
                        bottom = dimensionResource(id = R.dimen.addressbar_vmargin)
                    )
                    .constrainAs(subtitleRef) {
                        start.linkTo(suggestionRef.end)
                        end.linkTo(copyUpRef.start)
                        top.linkTo(titleRef.bottom)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    },
                text = ad.brandDomain ?: "",
                style = autoCompleteAdItemType.subtitle1,
                color = ASBTheme.colors.accent,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The button is centred vertically on the whole row and pinned to its end. A tap on it
            // sends the brand domain to onCopyUp, or an empty string if the brand domain is null.
            IconButton(
                modifier = Modifier
                    .padding(all = dimensionResource(id = R.dimen.autocomplete_separator_half))
                    .constrainAs(copyUpRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    },
                onClick = {
                    onCopyUp(ad.brandDomain ?: "")
                },
                content = {
                    Icon(
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.icon_size_med)),
                        painter = painterResource(id = R.drawable.ic_compass2),
                        contentDescription = "navigation_close",
                    )
                },
            )
        }
    }
}

/**
 * Preview entry point. It passes no-op callbacks, so taps in the preview do nothing.
 */
@ExperimentalFoundationApi
@Preview
@Composable
fun AutoCompleteAdItemPreview() {
    // The row reads its colours through ASBTheme.colors, so the preview wraps it in ASBTheme.
    ASBTheme {
        // The Ad is built from seven strings, and only the fourth one is not empty.
        AutoCompleteAdItem(
            ad = Ad("", "", "", "Term1", "", "", ""),
            onAutoCompleteAdItem = {
            },
            onCopyUp = {
            },
        )
    }
}
