/*
 * Draws one upsell bullet: a checkmark icon with a line of text to its right, laid out in a
 * ConstraintLayout under a fixed top padding. The text is constrained to start at the icon's end,
 * and the icon is centred on the text's height, so the two references depend on each other. The
 * screen orientation picks the text style, and the text colour comes from the theme.
 */
package com.torbelix.android.composables.upsell.upsellv3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.upsellV3BulletType

/** A row that includes a checkmark icon followed by the title, used in upsell screens.*/
@Composable
fun UpsellV3Row(modifier: Modifier, titleRes: Int) {
    // Landscape uses the body2 bullet style and portrait uses body1.
    val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)
    ConstraintLayout(modifier = modifier
        .fillMaxWidth()
        .padding(top = dimensionResource(id = R.dimen.pro_upsell_v3_layout_padding))) {
        // Both references are created together because the title's constraints point at the icon
        // and the icon's constraints point at the title.
        val (title, icon) = createRefs()

        // The resolved string is the only visible and spoken label, since the icon's content
        // description is null.
        val contentDescription = stringResource(titleRes)
        val style = (if (isLandscape) upsellV3BulletType.body2 else upsellV3BulletType.body1)
        Text(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.pro_content_padding_small),
                    end = dimensionResource(id = R.dimen.pro_content_padding_small))
                .constrainAs(title) {
                    start.linkTo(icon.end)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    // Filling to constraints limits the text to the space between the icon's end
                    // and the parent's end, so a long title wraps instead of overflowing.
                    width = Dimension.fillToConstraints
                },
            color = ASBTheme.colors.onBackground,
            text = contentDescription,
            fontWeight = FontWeight.SemiBold,
            style = style,
        )

        Image(
            painter = painterResource(id = R.drawable.ic_checkmark_colored),
            contentDescription = null,
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.pro_content_side))
                .size(dimensionResource(id = R.dimen.icon_size_default))
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    // Linking both the top and the bottom to the title centres the icon on the
                    // text's full height, even when the title wraps.
                    top.linkTo(title.top)
                    bottom.linkTo(title.bottom)
                })
    }
}
