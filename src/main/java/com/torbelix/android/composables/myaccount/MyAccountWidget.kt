/*
 * Renders a full-width account settings row: a title with an optional trailing tinted icon, and a
 * description in the secondary color below it. A Column stacks a ConstraintLayout that places the
 * title and icon, then the description text. The row reacts to taps only when onClick is supplied.
 * Every test tag derives from testTag, so the default gives "account_widget",
 * "account_widget_title" and "account_widget_description".
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.myaccount

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.settingsType

@Composable
fun MyAccountWidget(
    title: String,
    description: String,
    @DrawableRes iconResource: Int? = null,
    centerIcon: Boolean = true,
    onClick: (() -> Unit)? = null,
    testTag: String = "account_widget"
) {
    // Providing GreenRippleTheme around the Column means the ripple from its clickable modifier,
    // and from any clickable inside, uses this theme instead of the surrounding one.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // The clickable modifier comes before padding, so the ripple and touch area span the full
        // width, padding included. With a null onClick it is disabled, so there is no ripple and
        // no click behaviour.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = onClick != null) { onClick?.invoke() }
                .padding(
                    horizontal = dimensionResource(id = R.dimen.widget_padding_default)
                )
                .testTag(testTag),
            verticalArrangement = Arrangement.Top
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = dimensionResource(id = R.dimen.widget_description_padding))
            ) {
                // Both references are created even when there is no icon. The title links to icon
                // only when iconResource is non-null, so an unplaced icon reference is never used
                // as an anchor.
                val (text, icon) = createRefs()
                Text(
                    text = title,
                    modifier = Modifier
                        .constrainAs(text) {
                            start.linkTo(anchor = parent.start)
                            // With an icon, the title's end is anchored to the icon's start.
                            // Without one, the title's end is anchored to the parent's end, so it
                            // spans the whole row.
                            if (iconResource != null) {
                                end.linkTo(anchor = icon.start)
                            } else {
                                end.linkTo(anchor = parent.end)
                            }
                            top.linkTo(anchor = parent.top)
                            bottom.linkTo(anchor = parent.bottom)
                            // fillToConstraints sizes the title to the span between its start and
                            // end anchors. A long title therefore wraps within that span instead
                            // of running under the icon.
                            width = Dimension.fillToConstraints
                        }
                        .padding(end = dimensionResource(id = R.dimen.widget_padding_small))
                        .testTag("${testTag}_title"),
                    color = ASBTheme.colors.onBackground,
                    style = settingsType.caption
                )
                // When iconResource is null, no Image is composed, and the title's constraints
                // above already fill the width.
                if (iconResource != null)
                    Image(
                        painter = painterResource(iconResource),
                        contentDescription = "",
                        modifier = Modifier
                            .constrainAs(icon) {
                                start.linkTo(anchor = text.end)
                                end.linkTo(anchor = parent.end)
                                // With centerIcon true, the icon is linked to both the title's top
                                // and bottom and so is centred on a multi-line title. Otherwise it
                                // stays aligned to the title's top edge.
                                if (centerIcon) {
                                    top.linkTo(anchor = text.top)
                                    bottom.linkTo(anchor = text.bottom)
                                } else {
                                    top.linkTo(anchor = text.top)
                                }
                            }
                            .size(dimensionResource(id = R.dimen.icon_size_default)),
                        colorFilter = ColorFilter.tint(ASBTheme.colors.onBackground)
                    )
            }
            // The description has no start padding because the Column's horizontal padding already
            // insets it. The small end and bottom padding separate it from the row's edge and from
            // whatever follows.
            Text(
                text = description,
                modifier = Modifier
                    .padding(
                        end = dimensionResource(id = R.dimen.widget_padding_small),
                        bottom = dimensionResource(id = R.dimen.widget_padding_small)
                    )
                    .testTag("${testTag}_description"),
                color = ASBTheme.colors.onBackgroundSecondary,
                style = settingsType.subtitle1
            )
        }
    }
}
