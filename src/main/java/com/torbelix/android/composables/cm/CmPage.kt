/*
 * Renders a full-screen page with an optional title, body, two buttons and a close control, and
 * picks a landscape or portrait arrangement from the current configuration. The public entry point
 * forwards its arguments to one of two layout composables. Each of those sets a green ripple theme
 * and builds a padded ConstraintLayout on the theme background. The portrait layout fills that
 * layout with CmPageContent. The landscape layout instead gets a composable from
 * CmPageLandscapeContent by passing it the layout scope, then calls it. Two preview functions
 * render a sample page in the IDE.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.cm

import android.text.SpannableStringBuilder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

/**
 * Entry point that only chooses an orientation; the layout composables receive the title, body,
 * button and callback arguments unchanged.
 */
@Composable
fun CmPage(
    headerText: String?,
    headerDrawable: Painter?,
    titleText: String?,
    bodyText: String?,
    spannedBody: SpannableStringBuilder?,
    linkyfiedBody: Int?,
    btnNegativeText: String?,
    btnPositiveText: String?,
    mutable: Boolean?,
    closeable: Boolean?,
    headerColor: Color?,
    onNegativeBnt: () -> Unit,
    onPositiveBnt: () -> Unit,
    onClose: () -> Unit,
    onLinkPressed: (String) -> Unit
) {
    // The check is re-evaluated when LocalConfiguration changes, such as on rotation, so the page
    // switches layouts on recomposition.
    if (checkLandscapeOrientation(LocalConfiguration.current)) {
        CmPageLandscape(
            titleText = titleText,
            bodyText = bodyText,
            spannedBody = spannedBody,
            linkyfiedBody = linkyfiedBody,
            btnNegativeText = btnNegativeText,
            btnPositiveText = btnPositiveText,
            mutable = mutable,
            closeable = closeable,
            onNegativeBnt = onNegativeBnt,
            onPositiveBnt = onPositiveBnt,
            onClose = onClose,
            onLinkPressed = onLinkPressed
        )
    } else {
        CmPagePortrait(
            titleText = titleText,
            bodyText = bodyText,
            spannedBody = spannedBody,
            linkyfiedBody = linkyfiedBody,
            btnNegativeText = btnNegativeText,
            btnPositiveText = btnPositiveText,
            mutable = mutable,
            closeable = closeable,
            onNegativeBnt = onNegativeBnt,
            onPositiveBnt = onPositiveBnt,
            onClose = onClose,
            onLinkPressed = onLinkPressed
        )
    }
}

/**
 * Landscape layout; the caller's modifier comes first in the chain, so anything it adds applies
 * outside the background and padding.
 */
@Composable
fun CmPageLandscape(
    modifier: Modifier = Modifier,
    titleText: String?,
    bodyText: String?,
    spannedBody: SpannableStringBuilder?,
    linkyfiedBody: Int?,
    btnNegativeText: String?,
    btnPositiveText: String?,
    mutable: Boolean?,
    closeable: Boolean?,
    onNegativeBnt: () -> Unit,
    onPositiveBnt: () -> Unit,
    onClose: () -> Unit,
    onLinkPressed: (String) -> Unit
) {

    // Providing GreenRippleTheme here means clickable children without a ripple theme of their
    // own, such as the buttons, show that ripple.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // Background is applied before padding, so the padded margin is colored too, and
        // fillMaxSize then fills the space inside the padding.
        ConstraintLayout(
            modifier = modifier
                .background(ASBTheme.colors.background)
                .padding(dimensionResource(R.dimen.cm_page_content_padding))
                .fillMaxSize()
        ) {
            // CmPageLandscapeContent takes the ConstraintLayout scope through the scope argument
            // and returns a composable, which the trailing parentheses invoke at once.
            // onHelpersChanged gets an empty lambda, so any helpers it reports are ignored here.
            CmPageLandscapeContent(
                scope = this,
                onHelpersChanged = {},
                titleText = titleText,
                bodyText = bodyText,
                spannedBody = spannedBody,
                linkyfiedBody = linkyfiedBody,
                btnNegativeText = btnNegativeText,
                btnPositiveText = btnPositiveText,
                mutable = mutable,
                closeable = closeable,
                onNegativeBnt = onNegativeBnt,
                onPositiveBnt = onPositiveBnt,
                onClose = onClose,
                onLinkPressed = onLinkPressed
            )()
        }
    }
}


/**
 * Portrait counterpart with the same wrapper, background and padding as the landscape layout. It
 * differs only in the content composable it places inside the ConstraintLayout.
 */
@Composable
fun CmPagePortrait(
    modifier: Modifier = Modifier,
    titleText: String?,
    bodyText: String?,
    spannedBody: SpannableStringBuilder?,
    linkyfiedBody: Int?,
    btnNegativeText: String?,
    btnPositiveText: String?,
    mutable: Boolean?,
    closeable: Boolean?,
    onNegativeBnt: () -> Unit,
    onPositiveBnt: () -> Unit,
    onClose: () -> Unit,
    onLinkPressed: (String) -> Unit
) {

    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        ConstraintLayout(
            modifier = modifier
                .background(ASBTheme.colors.background)
                .padding(dimensionResource(R.dimen.cm_page_content_padding))
                .fillMaxSize()
        ) {
            // Unlike the landscape path, this content is called directly with no scope argument or
            // helpers callback.
            CmPageContent(
                titleText = titleText,
                bodyText = bodyText,
                spannedBody = spannedBody,
                linkyfiedBody = linkyfiedBody,
                btnNegativeText = btnNegativeText,
                btnPositiveText = btnPositiveText,
                mutable = mutable,
                closeable = closeable,
                onNegativeBnt = onNegativeBnt,
                onPositiveBnt = onPositiveBnt,
                onClose = onClose,
                onLinkPressed = onLinkPressed
            )
        }
    }
}


/**
 * The preview device is a landscape automotive screen of 720 by 360 dp. The content still calls
 * CmPagePortrait directly, so the orientation check in CmPage is bypassed.
 */
@Preview(device = "id:automotive_1024p_landscape", widthDp = 720, heightDp = 360)
@Composable
fun CmPagePreview() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = ASBTheme.colors.background
    ) {
        CmPagePreviewContent()
    }
}

/** Preview content: a closeable page with both buttons. */
@Composable
fun CmPagePreviewContent() {
    // spannedBody and linkyfiedBody are null here, so only the plain "Body" string supplies the
    // body text, and all callbacks are no-ops.
    CmPagePortrait(
        titleText = "Title",
        bodyText = "Body",
        spannedBody = null,
        linkyfiedBody = null,
        btnNegativeText = "Not now",
        btnPositiveText = "Continue",
        mutable = false,
        closeable = true,
        onNegativeBnt = {},
        onPositiveBnt = {},
        onClose = {},
        onLinkPressed = {}
    )
}
