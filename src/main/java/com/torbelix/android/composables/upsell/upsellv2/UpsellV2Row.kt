/*
 * Draws one upsell bullet row: a checkmark icon on the left, a semibold title beside it and an
 * accent-colored subtitle below the title, placed with ConstraintLayout. Both texts stretch from
 * the icon's end to the parent's end, and their font sizes drop when checkLandscapeOrientation
 * returns true.
 */
package com.torbelix.android.composables.upsell.upsellv2

import androidx.annotation.StringRes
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
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun UpsellV2Row(
    modifier: Modifier,
    @StringRes titleRes: Int,
    @StringRes subtitleRes: Int,
) {

    // Read once per composition and shared by both Text calls, so the title and subtitle always
    // switch sizes together.
    val landscapeOrientation = checkLandscapeOrientation(configuration = LocalConfiguration.current)

    ConstraintLayout(modifier = modifier
        .fillMaxWidth()
        .padding(
            top = dimensionResource(R.dimen.pro_content_side)
        )
    ) {
        // All three references exist before any child is declared, which lets the title constrain
        // to the icon even though the Image comes last.
        val (title, subtitle, icon) = createRefs()

        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.pro_content_padding_small),
                    end = dimensionResource(R.dimen.pro_content_padding_small)
                )
                .constrainAs(title){
                    start.linkTo(icon.end)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    // fillToConstraints sizes the title to the span between the icon's end and the
                    // parent's end, so long titles wrap inside that span.
                    width = Dimension.fillToConstraints
                },
            text = stringResource(titleRes),
            color = ASBTheme.colors.onBackground,
            fontSize = if(!landscapeOrientation)
                16.sp
            else
                14.sp,
            fontWeight = FontWeight.SemiBold
        )

        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.pro_content_padding_small),
                    end = dimensionResource(R.dimen.pro_content_padding_small)
                )
                .constrainAs(subtitle) {
                    // Anchored to the title's start rather than the icon's end; with the same
                    // start padding, the two texts share one left edge.
                    start.linkTo(title.start)
                    end.linkTo(parent.end)
                    top.linkTo(title.bottom)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(subtitleRes),
            color = ASBTheme.colors.accent,
            fontSize =
            if(!landscapeOrientation)
                14.sp
            else
                13.sp
        )

        // A null contentDescription means accessibility services skip the icon.
        Image(
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen.pro_content_padding_small))
                .size(dimensionResource(R.dimen.pro_upsell_v2_bulletpoint_icon_size))
                .constrainAs(icon){
                    start.linkTo(parent.start)
                    // Centering on the title's top and bottom keeps the icon level with the first
                    // line, however tall the subtitle grows.
                    top.linkTo(title.top)
                    bottom.linkTo(title.bottom)
                },
            painter = painterResource(R.drawable.ic_checkmark_colored_full),
            contentDescription = null
        )
    }
}
