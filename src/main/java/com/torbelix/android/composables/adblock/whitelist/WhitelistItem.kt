/*
 * Renders one whitelist row with the entry's title above its rule text on the left and a circular
 * delete button on the right that hands the same entry back through onDelete. A ConstraintLayout
 * ties the three children together by references, so the text column gets the width the button
 * leaves over. The button is centred vertically against the span from the title's top to the
 * rule's bottom. Its ripple colour comes from a locally provided ripple theme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.adblock.whitelist

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.repo.main.models.WhitelistEntry
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.whitelistType

/**
 * Holds no state of its own: the caller owns the list and does the removal, and this only reports
 * which entry was tapped.
 */
@Composable
fun WhitelistItem(
    modifier: Modifier = Modifier,
    whitelistEntry: WhitelistEntry,
    onDelete: (WhitelistEntry) -> Unit
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = dimensionResource(id = R.dimen.whitelist_hpadding),
                vertical = dimensionResource(id = R.dimen.whitelist_vpadding)
            )
    ) {
        // The refs are created together so that title and rule can link to btnDelete's start even
        // though the button is declared after them.
        val (title, rule, btnDelete) = createRefs()

        Text(
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(parent.start)
                    end.linkTo(btnDelete.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(rule.top)
                    // fillToConstraints makes the title span exactly from the parent's start to
                    // the button's start, so a long title wraps instead of running under the
                    // button.
                    width = Dimension.fillToConstraints
                },
            text = whitelistEntry.title,
            style = whitelistType.body2,
            color = ASBTheme.colors.onBackground,
        )

        // The rule shows at most six lines, and otherwise its height follows its content.
        Text(
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(rule) {
                    start.linkTo(title.start)
                    end.linkTo(btnDelete.start)
                    top.linkTo(title.bottom)
                    width = Dimension.fillToConstraints
                },
            text = whitelistEntry.rule,
            style = whitelistType.subtitle1,
            color = ASBTheme.colors.onBackgroundSecondary,
            maxLines = 6,
        )

        // Only the delete button is inside this provider, so only it gets GreenRippleTheme.
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            // clip is applied before clickable, so the ripple is drawn inside the circle. The
            // outer size sets the tappable area, separately from the icon's own size.
            Box(
                Modifier
                    .constrainAs(btnDelete) {
                        end.linkTo(parent.end)
                        top.linkTo(title.top)
                        // Both top and bottom are linked, so the button is centred between the
                        // title's top and the rule's bottom.
                        bottom.linkTo(rule.bottom)
                    }
                    .clip(CircleShape)
                    .size(dimensionResource(id = R.dimen.whitelist_delete_btn_outer_size))
                    .clickable { onDelete(whitelistEntry) }
            ) {
                // The padding is applied inside the icon_size_med box, which shrinks the drawn
                // glyph, and the result is centred in the circle.
                Image(
                    painter = painterResource(id = R.drawable.ic_bin_empty),
                    contentDescription = stringResource(id = R.string.acc_adblock_whitelist_delete),
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.icon_size_med))
                        .padding(dimensionResource(id = R.dimen.whitelist_icon_padding))
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Wraps the item in the default MaterialTheme for a design-time preview, with an onDelete that
 * does nothing.
 */
@Preview
@Composable
fun WhitelistItemPreview() {
    lateinit var whitelistEntry: WhitelistEntry
    MaterialTheme {
        WhitelistItem(
            whitelistEntry = whitelistEntry,
            onDelete = {}
        )
    }
}
