/*
 * Builds a screen that offers to set something as the default, with a header caption, an image, a
 * body text, a filled positive button and a text-style negative action, all given as resource ids
 * plus two click callbacks. CmPageSetAsDefault reads the current configuration and hands the same
 * seven arguments unchanged to a landscape or a portrait layout. Both layouts show the same
 * elements in the same order and differ only in how they split the space. No state is kept here;
 * every click goes straight to the caller's lambdas.
 */
package com.torbelix.android.composables.cm

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.torbelix.android.composables.commons.ClickableText
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antitrackWelcomeType

/**
 * Entry point for callers. Every Int parameter must be a valid resource id, because the layouts
 * resolve them with painterResource, stringResource or ClickableText while composing.
 */
@Composable
fun CmPageSetAsDefault(@DrawableRes headerDrawable: Int,
                       @StringRes headerText: Int,
                       @StringRes headerBody: Int,
                       @StringRes btnPositiveText: Int,
                       @StringRes btnNegativeText: Int,
                       onBtnPositive: () -> Unit,
                       onBtnNegative: () -> Unit) {
    // Reading LocalConfiguration inside composition means a rotation recomposes this function and
    // can switch between the two layouts.
    val conf = LocalConfiguration.current
    val isLandscape = checkLandscapeOrientation(conf)
    // Only the orientation check picks the branch. The arguments are passed through unchanged, so
    // a new parameter must be added to all three functions.
    if (isLandscape) {
        CmPageSetAsDefaultLandscape(headerDrawable, headerText, headerBody, btnPositiveText,
            btnNegativeText, onBtnPositive, onBtnNegative)
    } else {
        CmPageSetAsDefaultPortrait(headerDrawable, headerText, headerBody, btnPositiveText,
            btnNegativeText, onBtnPositive, onBtnNegative)
    }
}

/**
 * Places the header and the actions side by side, so a short landscape screen does not have to
 * stack them vertically.
 */
@Composable
fun CmPageSetAsDefaultLandscape(@DrawableRes headerDrawable: Int,
                                @StringRes headerText: Int,
                                @StringRes headerBody: Int,
                                @StringRes btnPositiveText: Int,
                                @StringRes btnNegativeText: Int,
                                onBtnPositive: () -> Unit,
                                onBtnNegative: () -> Unit) {
    // The horizontal padding is applied after fillMaxSize, so it insets the content inside the
    // full-size Row instead of shrinking the Row.
    Row (
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = dimensionResource(R.dimen.at_cm_default_browser_app_screen_padding)
            )
        ,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both columns have weight 1.0f, so each gets half of the Row's inner width. For example,
        // 800dp of inner width gives 400dp to each column.
        Column(
            modifier = Modifier
                .weight(1.0f)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // In landscape, a fixed bottom padding separates the caption from the image, because
            // the column centres its children and adds no space between them.
            Text(
                modifier = Modifier.padding(
                    bottom = dimensionResource(R.dimen.at_cm_default_browser_app_screen_padding)
                ),
                text = stringResource(id = headerText),
                color = ASBTheme.colors.onSurface,
                style = antitrackWelcomeType.caption
            )
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(headerDrawable),
                contentDescription = null
            )
        }

        // The body text and both actions are centred vertically here, level with the header column
        // beside it.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1.0f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                modifier = Modifier.padding(
                    top = dimensionResource(R.dimen.at_cm_default_browser_app_title_top_padding)
                ),
                text = stringResource(id = headerBody),
                color = ASBTheme.colors.onSurface,
                style = antitrackWelcomeType.subtitle1
            )
            // fillMaxWidth makes the positive button as wide as its half-width column.
            RoundedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(R.dimen.at_cm_default_browser_app_screen_padding)
                    ),
                text = stringResource(id = btnPositiveText),
                textPadding = dimensionResource(R.dimen.at_cm_default_browser_app_btn_text_padding),
                shape = CircleShape,
                onClick = onBtnPositive
            )
            // Unlike the button, the negative action gets the raw resource id and resolves the
            // text itself. Its onClick is wired only to onBtnNegative.
            ClickableText(
                clickableTextResourceId = btnNegativeText,
                modifier = Modifier.padding(top = dimensionResource(R.dimen.at_cm_default_browser_app_screen_padding)),
                style = antitrackWelcomeType.button,
                textDecoration = TextDecoration.None,
                textButtonModifier = Modifier,
                onClick = onBtnNegative,
            )
        }
    }
}

/**
 * Stacks the header block above the action block.
 */
@Composable
fun CmPageSetAsDefaultPortrait(@DrawableRes headerDrawable: Int,
                               @StringRes headerText: Int,
                               @StringRes headerBody: Int,
                               @StringRes btnPositiveText: Int,
                               @StringRes btnNegativeText: Int,
                               onBtnPositive: () -> Unit,
                               onBtnNegative: () -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(
                horizontal = dimensionResource(R.dimen.at_cm_default_browser_app_screen_padding)
            ),
        verticalArrangement = Arrangement.Top
    ) {
        // The weights 1.0f and 0.75f split the height left over after padding. For example, with
        // 700dp available, this block gets 700 × 1/1.75 = 400dp and the lower block gets 300dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceAround
        ) {
            Text(
                text = stringResource(id = headerText),
                color = ASBTheme.colors.onSurface,
                style = antitrackWelcomeType.caption
            )
            Image(
                painter = painterResource(headerDrawable),
                contentDescription = null
            )
        }

        // Arrangement.Top keeps the body text and buttons directly under the header block, with
        // any spare height left at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.75f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The top padding separates the body text from the header block above it.
            Text(
                modifier = Modifier.padding(
                    top = dimensionResource(R.dimen.at_cm_default_browser_app_title_top_padding)
                ),
                text = stringResource(id = headerBody),
                color = ASBTheme.colors.onSurface,
                style = antitrackWelcomeType.subtitle1
            )
            // The positive button spans the full screen width inside the horizontal padding.
            RoundedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(R.dimen.at_cm_default_browser_app_screen_padding)
                    ),
                text = stringResource(id = btnPositiveText),
                textPadding = dimensionResource(R.dimen.at_cm_default_browser_app_btn_text_padding),
                shape = CircleShape,
                onClick = onBtnPositive
            )
            // The negative action is placed directly below the button, separated only by the
            // shared screen padding.
            ClickableText(
                clickableTextResourceId = btnNegativeText,
                modifier = Modifier.padding(top = dimensionResource(R.dimen.at_cm_default_browser_app_screen_padding)),
                style = antitrackWelcomeType.button,
                textDecoration = TextDecoration.None,
                textButtonModifier = Modifier,
                onClick = onBtnNegative,
            )
        }
    }
}
