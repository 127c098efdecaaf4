/*
 * Renders a page with an uppercase header, an optional header image above it, a title and one
 * body, all inside a ConstraintLayout scope supplied by the caller. The body comes from the first
 * available source, in this order: a linkified string resource id, a spannable text shown in a
 * classic TextView, and finally plain text. Like the button class, each invocation samples the
 * scope's helper hash, resets the scope and creates fresh references. It calls onHelpersChanged
 * only when the hash differs after the children are placed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.cm

import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

class CmPageDefaultContent(
    private val scope: ConstraintLayoutScope, private val onHelpersChanged: () -> Unit,
    private val headerText: String?,
    private val headerColor: Color?,
    private val headerDrawable: Painter?,
    private val titleText: String?,
    private val linkyfiedBody: Int?,
    private val onLinkPressed: (String) -> Unit,
    private val spannedBody: SpannableStringBuilder?,
    private val bodyText: String?,
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Must be read before reset() so the final comparison has the pre-pass value.
        val helpers = scope.helpersHashCode
        scope.reset()
        // All four references are created on every pass, even when the header image is absent.
        val (headerTextRef, headerDrawableRef, titleTextRef, bodyTextRef) = scope.createRefs()

        with(scope) {
            // A null header yields an empty string, and a null colour falls back to the theme's
            // critical colour; the text is uppercased with the current locale.
            Text(
                modifier = Modifier
                    .constrainAs(headerTextRef) { top.linkTo(parent.top); start.linkTo(parent.start); end.linkTo(parent.end) },
                text = headerText?.toUpperCase(Locale.current) ?: "",
                color = headerColor ?: ASBTheme.colors.critical,
                style = cmPageType.h1
            )
            // The image is composed only when a painter is given; its bottom is linked to the
            // header text's top, so it sits above the header.
            headerDrawable?.also { painter ->
                Image(modifier = Modifier.constrainAs(headerDrawableRef) {
                    bottom.linkTo(headerTextRef.top)
                }, painter = painter, contentDescription = null, contentScale = ContentScale.Fit, alignment = Alignment.Center)
            }
            Text(modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.cm_page_content_side))
                .constrainAs(titleTextRef) { BodyConstraints(headerTextRef, bodyTextRef)(this) },
                text = titleText ?: "", color = ASBTheme.colors.onBackground,
                style = cmPageType.h2)

            // also returns the non-null receiver, so each ?: run branch runs only when the source
            // before it is null. For example, a resource id together with a non-null spannedBody
            // shows only the linkified text.
            linkyfiedBody?.also { res ->
                LinkifyString(
                    modifier = Modifier.constrainAs(bodyTextRef) { TitleBelowConstraints(titleTextRef)(this) },
                    text = res, textSize = 16f, stringColor = ASBTheme.colors.onBackground,
                    onLinkPressed = onLinkPressed
                )
            } ?: run {
                spannedBody?.also { builder ->
                    val textColor = ASBTheme.colors.onBackground.toArgb()
                    // Without an update block, the TextView keeps the text and colour it had when
                    // the factory created it.
                    AndroidView(modifier = Modifier.constrainAs(bodyTextRef) { SubtitleBelowConstraints(titleTextRef)(this) },
                        factory = {
                            val textView = TextView(it)
                            textView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                            textView.setTextColor(textColor)
                            textView.text = builder
                            textView
                        })
                } ?: run {
                    // Used when both linkyfiedBody and spannedBody are null; a null bodyText
                    // renders as empty text.
                    Text(modifier = Modifier
                        .constrainAs(bodyTextRef) { ContentBelowTitleConstraints(titleTextRef)(this) },
                        text = bodyText ?: "", color = ASBTheme.colors.onBackground,
                        style = cmPageType.body1)
                }
            }
        }

        // The callback runs only when this pass changed the scope's helper hash.
        if (scope.helpersHashCode != helpers) { onHelpersChanged() }
    }
}
