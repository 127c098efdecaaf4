/*
 * Draws a square tile for an AmpTileView, with a round favicon placed above a one-line name. When
 * the view is not null, a tap on the tile, its circular card or the icon passes that view to
 * onAmpTileClick. All the clickable layers share one remembered interaction source, and a green
 * ripple theme is provided around them. The icon starts as a placeholder drawable, and
 * FaviconUtils fills it whenever the Android view updates.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.homeSpeedDialType
import com.torbelix.android.utils.bitmap.FaviconUtils

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun AmpTile(
    view: AmpTileView?,
    onAmpTileClick: ((AmpTileView) -> Unit)? = null) {
    // The outer layout, the card and the icon all use this one source, so a press on any layer
    // reports into the same interaction stream.
    val interactionSource = remember { MutableInteractionSource() }
    // When view is null, a tap does nothing. Otherwise the current view is handed to the callback.
    val click = {
        view?.let { onAmpTileClick!!(it) }
    }
    // Material ripple indications inside this block read LocalRippleTheme. The explicit clickable
    // modifiers pass indication = null, so they draw no indication of their own.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        ConstraintLayout(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = { click() })
                .size(dimensionResource(id = R.dimen.speed_dial_size))
        ) {
            // The two refs form a vertical chain. The icon sits between the parent top and the
            // name top, and the name sits between the icon bottom and the parent bottom. Both are
            // centred horizontally.
            val (speedDialIcon, speedDialName) = createRefs()
            Box(
                modifier = Modifier
                    .constrainAs(speedDialIcon) {
                        top.linkTo(parent.top)
                        bottom.linkTo(speedDialName.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .size(dimensionResource(id = R.dimen.icon_size_large))
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The card takes the same click both through its own onClick and through a
                // clickable modifier, so a tap anywhere on the circle reaches the callback.
                Card(
                    shape = CircleShape,
                    backgroundColor = ASBTheme.colors.surface,
                    elevation = dimensionResource(id = R.dimen.no_elevation_card),
                    onClick = { click() },
                    interactionSource = interactionSource,
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClick = { click() }),
                ) {
                    // The factory builds the ImageView once. The update block runs after the view
                    // is created and again on recomposition, so the favicon follows whichever view
                    // is current.
                    AndroidView(
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = true,
                                onClick = { view?.let { onAmpTileClick!!(it) } }
                            )
                            .padding(dimensionResource(id = R.dimen.speed_dial_icon_padding))
                            .background(ASBTheme.colors.surface, shape = CircleShape)
                            .size(dimensionResource(id = R.dimen.icon_size_med)),
                        factory = { context ->
                            AppCompatImageView(context).apply {
                                // This placeholder stays visible until FaviconUtils sets an image,
                                // and it stays for good when view is null, since update then loads
                                // nothing.
                                setImageResource(R.drawable.ic_empty)
                            }
                        },
                        update = { image ->
                            view?.let { FaviconUtils.load(it.faviconUrl, it.name,
                            it.faviconPath, image, false) }
                        }
                    )
                }
            }
            // A null view gives empty text, so the name slot still takes part in the chain. Long
            // names are cut to one line with an ellipsis.
            Text(
                modifier = Modifier
                    .constrainAs(speedDialName) {
                        top.linkTo(speedDialIcon.bottom)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(horizontal = dimensionResource(id = R.dimen.speed_dial_title_gap)),
                text = view?.name.orEmpty(),
                color = ASBTheme.colors.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = homeSpeedDialType.body1
            )
        }
    }
}

/**
 * The preview renders only the theme wrapper, with no tile inside it.
 */
@Composable
@Preview
fun AmpTilePreview() {
    ASBTheme {
    }
}
