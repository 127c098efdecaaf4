/*
 * Composes landscape page content inside a ConstraintLayout: an uppercased header, an optional
 * header image, a title and one body view, all placed against a vertical guideline at half the
 * width. Each child gets a constraint block built from the guideline and sibling references, and
 * each block is remembered against those keys so it is reused while they stay equal. The body is
 * chosen by priority: an Int passed to LinkifyString first, then a spanned builder shown through
 * an Android view, then plain text. As with the button layout, invoke reads the helper hash,
 * resets the scope, rebuilds helpers and references, and calls onHelpersChanged when the hash
 * changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.cm

import android.text.SpannableStringBuilder
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

/**
 * Null header, title or body text render as empty strings, and a null header colour falls back to
 * the theme's critical colour.
 */
@Suppress("UnusedReceiverParameter")
internal class CmPageDefaultLandscapeLayout(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val headerText: String?,
    private val headerColor: Color?,
    private val headerDrawable: Painter?,
    private val titleText: String?,
    private val linkyfiedBody: Int?,
    private val onLinkPressed: (String) -> Unit,
    private val spannedBody: SpannableStringBuilder?,
    private val bodyText: String?
) {

    /**
     * The guideline is created after reset, so it counts toward the hash compared at the end of
     * the pass. The title block can name bodyRef before the body is composed because references
     * are only ids.
     */
    @Composable
    operator fun invoke() {
        // This is the previous pass's value and serves as the baseline for the final comparison.
        val currHelpersHashCode = scope.helpersHashCode
        scope.reset()

        // create guidelines
        val mid = scope.createGuidelineFromStart(0.5f)

        //  create references
        val (headerRef, imageRef, titleRef, bodyRef) = scope.createRefs()

        // Render header
        Text(
            text = headerText?.toUpperCase(Locale.current) ?: "",
            modifier = with(scope) {
                // Uppercasing uses the current locale, so casing follows the device language. The
                // header block names imageRef even when no image is drawn, because that reference
                // is always created.
                Modifier.constrainAs(
                headerRef,
                remember(mid, imageRef) { HeaderImageConstraints(mid, imageRef) }
            ) },
            color = headerColor ?: ASBTheme.colors.critical,
            style = cmPageType.h1
        )

        // Render header icon (if available)
        headerDrawable?.let {
            // Composed only when headerDrawable is non-null. With a null contentDescription,
            // accessibility services treat the image as decorative.
            Image(
                painter = it,
                contentDescription = null,
                modifier = with(scope) {
                    Modifier.constrainAs(
                    imageRef,
                    remember(mid, headerRef) { HeaderBelowConstraints(mid, headerRef) }
                ) },
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )
        }

        // Render title
        Text(
            text = titleText ?: "",
            modifier = with(scope) {
                Modifier.constrainAs(
                titleRef,
                remember(mid, headerRef, bodyRef) { BodyConstraints(mid, headerRef, bodyRef) }
            ) },
            color = ASBTheme.colors.onBackground,
            style = cmPageType.h2
        )
        // Branches are checked in order, so a non-null linkyfiedBody wins even when spannedBody or
        // bodyText is also set. Exactly one view is bound to bodyRef per pass.
        when {
            // Render linkyfied body resource, if available
            linkyfiedBody != null -> {
                // linkyfiedBody goes in as the text argument with a 16F text size, and link taps
                // are forwarded straight to onLinkPressed.
                LinkifyString(
                    modifier = with(scope) {
                        Modifier.constrainAs(
                        bodyRef,
                        remember(mid, titleRef) { TitleBelowConstraints(mid, titleRef) }
                    ) },
                    text = linkyfiedBody,
                    textSize = 16F,
                    stringColor = ASBTheme.colors.onBackground,
                    onLinkPressed = onLinkPressed
                )
            }
            // Render spanned body, if available
            spannedBody != null -> {
                // The Compose colour is converted to an ARGB Int because the factory builds an
                // Android view.
                val textColor = ASBTheme.colors.onBackground.toArgb()
                // AndroidView calls its factory only when it first creates the view, and no update
                // block is given. Later changes to spannedBody or to the colour therefore appear
                // only once a new view is created.
                AndroidView(
                    factory = SpannedBodyTextFactory(spannedBody, textColor),
                    modifier = with(scope) {
                        Modifier.constrainAs(
                        bodyRef,
                        remember(mid, titleRef) { SpannedBodyBelowTitleConstraints(mid, titleRef) }
                    ) }
                )
            }
            // Render simple body text (default)
            else -> {
                Text(
                    text = bodyText ?: "",
                    modifier = with(scope) {
                        Modifier.constrainAs(
                        bodyRef,
                        remember(mid, titleRef) { TextBodyBelowTitleConstraints(mid, titleRef) }
                    ) },
                    color = ASBTheme.colors.onBackground,
                    style = cmPageType.body1
                )
            }
        }

        // finally handle the change of the status of the helpers
        if (scope.helpersHashCode != currHelpersHashCode) {
            // This is skipped when the pass rebuilt the same guideline, which leaves the hash
            // unchanged.
            onHelpersChanged()
        }
    }

}
