/*
 * Lays out the body of the whitelist card: an explanatory note text on top and an illustration
 * below it, inside a ConstraintLayout. Both children are pinned to the parent's start and end
 * edges. The image's top is anchored to the text's bottom, so the height of the wrapped note
 * decides where the image begins.
 */
package com.torbelix.android.composables.adblock.whitelist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.whitelistType

/**
 * Basic composable for providing the content of the [CardWhitelist] composable
 */
@Composable
fun CardWhitelistContent() {
    // Padding comes after the width modifiers, so it insets the content within the full available
    // width and both children share the same side margins.
    ConstraintLayout(modifier = Modifier
        .wrapContentWidth()
        .fillMaxWidth()
        .padding(dimensionResource(id = R.dimen.gs_menu_side))
    ) {
        // Both references are created up front because the image's constraints point at the text's
        // reference.
        val (whitelistCardBody, noteImage) = createRefs()
        Text(
            text = stringResource(R.string.adblock_allow_ads_note),
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.card_padding_vertical))
                .constrainAs(whitelistCardBody) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    // fillToConstraints sizes the text to the span between the parent's edges, so
                    // a long note wraps to several lines.
                    width = Dimension.fillToConstraints
                },
            color = ASBTheme.colors.onSurface,
            style = whitelistType.body1
        )
        // A null contentDescription marks the illustration as decorative, so accessibility
        // services skip it.
        Image(
            painterResource(id = R.drawable.img_whitelist_note),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(id = R.dimen.card_component_separator_huge))
                .constrainAs(noteImage) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The top padding on this image adds the separator gap below the text's bottom
                    // edge.
                    top.linkTo(whitelistCardBody.bottom)
                    width = Dimension.fillToConstraints
                }
        )
    }
}
