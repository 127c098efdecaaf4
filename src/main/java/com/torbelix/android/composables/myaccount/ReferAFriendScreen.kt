/*
 * Picks a portrait or landscape layout for the refer-a-friend screen and passes the same referral
 * text, validity flag and copy/share callbacks through to it. The entry composable reads the
 * current configuration and branches on orientation. Each variant places a ConstraintLayout inside
 * a collapsing app bar titled with the my-account string. The layout then hands its content to an
 * orientation-specific constraints composable. The preview wraps the entry point in the app theme
 * with fixed sample values.
 */
package com.torbelix.android.composables.myaccount

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun ReferAFriendScreen(
    view: View,
    referral: String?,
    onCopy: () -> Unit,
    onShare: () -> Unit,
    valid: Boolean,
) {
    // Reading this composition local makes the orientation branch run again whenever the
    // composition receives a new configuration.
    val configuration = LocalConfiguration.current

    if (checkLandscapeOrientation(configuration)) {
        ReferAFriendScreenLandScape(
            view = view,
            referral = referral,
            valid = valid,
            onCopy = onCopy,
            onShare = onShare
        )
    }
    else {
        // Any configuration that is not reported as landscape, including square or undefined
        // orientations, falls through to the portrait layout.
        ReferAFriendScreenPortrait(
            view = view,
            referral = referral,
            valid = valid,
            onCopy = onCopy,
            onShare = onShare
        )
    }
}


@Composable
fun ReferAFriendScreenPortrait(
    view: View,
    referral: String?,
    valid: Boolean,
    onCopy: () -> Unit,
    onShare: () -> Unit,
) {
    /**
     * Collapsing app bar screen
     */
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.settings_my_account),
        appBarWithIcon = true
    ) {
        // Background and padding come before fillMaxSize and verticalScroll, so the background
        // covers the side padding while the scrolling region sits inside it.
        ConstraintLayout(
            modifier = Modifier
                .background(color = ASBTheme.colors.background)
                .padding(horizontal = dimensionResource(id = R.dimen.cm_page_content_side))
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            ReferAFriendPortraitConstraints(
                valid = valid,
                referral = referral,
                onCopy = onCopy,
                onShare = onShare
            )
        }
    }
}

@Composable
fun ReferAFriendScreenLandScape(
    view: View,
    referral: String?,
    valid: Boolean,
    onCopy: () -> Unit,
    onShare: () -> Unit,
) {
    // The landscape constraints need a Context, so it is captured here from the composition; the
    // portrait path does not pass one.
    val context = LocalContext.current

    /**
     * Collapsing app bar screen
     */
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.settings_my_account),
        appBarWithIcon = true
    ) {
        // Here verticalScroll precedes padding, so the start, top and end padding lie inside the
        // scrolled content and move with it; no bottom padding or background is set.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = dimensionResource(id = R.dimen.cm_page_content_side),
                    top = dimensionResource(id = R.dimen.cm_page_content_side),
                    end = dimensionResource(id = R.dimen.cm_page_content_side)
                ),
        ) {
            ReferAFriendLandScapeConstraints(
                valid = valid,
                referral = referral,
                context = context,
                onCopy = onCopy,
                onShare = onShare
            )
        }
    }
}

@Preview
@Composable
fun PreviewReferAFriendScreen() {
    // A bare View built from the preview context is enough to satisfy the app bar's view
    // parameter.
    val view = View(LocalContext.current)

    ASBTheme {
        Surface(color = ASBTheme.colors.background) {
            // Only the layout matching the preview device's orientation is rendered, here with
            // valid set to false.
            ReferAFriendScreen(
                view = view,
                referral = "ABCD",
                onCopy = {},
                onShare = {},
                valid = false
            )
        }
    }
}
