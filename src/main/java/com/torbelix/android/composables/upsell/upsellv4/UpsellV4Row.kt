/*
 * Draws one upsell bullet row, a fixed-size checkmark icon at the parent's start with a string
 * resource to its right, top-aligned inside a full-width ConstraintLayout padded at the top.
 */
package com.torbelix.android.composables.upsell.upsellv4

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

@Composable
fun UpsellV4Row(modifier: Modifier, id: Int?) {
    // Read from the current configuration, so a rotation recomposes the row and swaps the text
    // style between body2 and body1.
    val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)
    val baseModifier = modifier
        .fillMaxWidth()
        .padding(
            top = dimensionResource(id = R.dimen.pro_content_padding)
        )
    ConstraintLayout(modifier = baseModifier) {
        // The two references point at each other: the title's start hangs off the icon's end, and
        // the icon's top follows the title's top.
        val (title, icon) = createRefs()
        Text(
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.pro_content_side),
                end = dimensionResource(id = R.dimen.pro_content_side)
            ).constrainAs(title) {
                // The side padding sits in the modifier chain before constrainAs, so it also keeps
                // a gap between the icon and the text.
                start.linkTo(icon.end)
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            },
            text = id?.let { stringResource(id = id) } ?: "",
            color = ASBTheme.colors.onBackgroundSecondary,
            fontWeight = FontWeight.Normal,
            style = if (isLandscape) upsellV3BulletType.body2 else upsellV3BulletType.body1
        )
        Image(
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.pro_bullet_icon_size))
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    top.linkTo(title.top)
                },
            painter = painterResource(id = R.drawable.ic_checkmark_upsell_v4_colored_full),
            contentDescription = null
        )
    }
}
