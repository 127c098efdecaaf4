/*
 * Lays out a landscape page inside a ConstraintLayoutScope supplied by the caller: a title, one of
 * three body variants, a packed horizontal chain of negative and positive buttons, an optional
 * mute checkbox and an optional close icon at the top end. Each invocation reads the scope's
 * helper hash, resets the scope, creates six references and the chain, then places every child
 * through a dedicated constraint object. After composing, it compares the hash again and calls
 * onHelpersChanged if the helpers differ, so the owner can lay out again. Null texts and flags
 * decide what appears: a null negative text hides that button, and a null mutable or closeable
 * counts as false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.cm

import android.net.Uri
import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

/**
 * Only one body source is rendered, in priority order: linkyfiedBody first, then spannedBody, then
 * bodyText, which falls back to an empty string when null.
 */
class CmPageLandscapeContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val titleText: String?,
    @StringRes private val linkyfiedBody: Int?,
    private val onLinkPressed: (String) -> Unit,
    private val spannedBody: SpannableStringBuilder?,
    private val bodyText: String?,
    private val btnNegativeText: String?,
    private val mutable: Boolean?,
    private val btnPositiveText: String?,
    private val onPositiveBnt: () -> Unit,
    private val closeable: Boolean?,
    private val onNegativeBnt: () -> Unit,
    private val onClose: () -> Unit,
) {

    /**
     * Must run inside the ConstraintLayout content on every composition, because it rebuilds all
     * references and the chain on the shared scope each time.
     */
    @Composable
    operator fun invoke() {

        // Make sure to reset Chains if any...
        val helpersHashCode = scope.helpersHashCode
        // The hash is read before reset because reset clears the helpers. Clearing first stops the
        // chain and references from the last pass from carrying over into this one.
        scope.reset()

        // Create Refs
        val (refTitle, refBody, refClose, refNegative, refPositive, refMutable) = scope.createRefs()


        // H Chain for Negative / Positive buttons
        scope.createHorizontalChain(refNegative, refPositive, chainStyle = ChainStyle.Packed)


        // LAYOUT STARTS HERE!!
        with(scope) {
            // Title Text
            Text(
                text = titleText ?: "",
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.cm_page_content_side),
                        end = dimensionResource(R.dimen.cm_page_content_side),
                        bottom = dimensionResource(id = R.dimen.cm_page_content_padding)
                    )
                    .constrainAs(refTitle, BodyLandscapeConstraints(refBody)),
                color = ASBTheme.colors.onBackground,
                style = cmPageType.h2
            )

            // Body text. Here we need to check for the 3 options: -
            // 1. How about a Linkyfied body now?
            if (linkyfiedBody != null) {
                // The resource id is passed as text, and tapped links are forwarded as strings to
                // onLinkPressed.
                LinkifyString(
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.cm_page_content_padding),
                            vertical = 0.dp
                        )
                        .constrainAs(refBody, FillParentConstraints),
                    text = linkyfiedBody,
                    textSize = 16f,
                    stringColor = ASBTheme.colors.onBackground,
                    onLinkPressed = onLinkPressed
                )
            }
            // 2. A spannedBody...
            else if (spannedBody != null) {
                // Converted to an ARGB int because the body here is a classic Android View, not a
                // Compose Text.
                val bodyColor = ASBTheme.colors.onBackground.toArgb()
                // AndroidView calls the factory only once, when it creates the view, and no update
                // block is given. Later changes to spannedBody or the color are therefore not
                // applied to an existing view.
                AndroidView(
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.cm_page_content_padding),
                            vertical = 0.dp
                        )
                        .constrainAs(refBody, SpannedBodyFillParentConstraints),
                    factory = BodyTextViewFactory(spannedBody, bodyColor)
                )
            }
            // 3. Or simple bodyText...
            else {
                // Reached only when both linkyfiedBody and spannedBody are null.
                Text(
                    text = bodyText ?: "",
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.cm_page_content_padding),
                            vertical = 0.dp
                        )
                        .constrainAs(refBody, TextBodyFillParentConstraints),
                    color = ASBTheme.colors.onBackground,
                    style = cmPageType.body1
                )
            }


            // Negative button, only shown when it has a text
            val negVisible = btnNegativeText != null
            // Placed relative to refPositive. Together the two buttons form the packed chain
            // created above, so hiding this one shifts the pair's centring.
            AnimatedVisibility(
                modifier = Modifier
                    .padding(
                        horizontal = dimensionResource(id = R.dimen.cm_page_content_padding),
                        vertical = 0.dp
                    )
                    .constrainAs(refNegative, PositiveButtonConstraints(refPositive)),
                visible = negVisible,
            ) {
                CmPageNegativeButton(btnNegativeText, onNegativeBnt)
            }


            // Optional content, shown only when mutable
            val mutableAvailable = mutable ?: false
            // The mute checkbox is anchored below refNegative, so its position follows the
            // negative button's slot.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(refMutable, NegativeButtonBelowConstraints(refNegative)),
                visible = mutableAvailable,
            ) {
                CheckboxMute()
            }


            // Positive button
            RoundedButton(
                modifier = Modifier.constrainAs(refPositive, NegativeTextConstraints(btnNegativeText, refNegative, refBody)),
                text = btnPositiveText ?: "",
                textPadding = dimensionResource(id = R.dimen.actionbutton_padding),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.cm_page_radius)),
                onClick = onPositiveBnt
            )


            // Close button
            val closeVisisble = closeable ?: false
            // Anchored to the parent's top-end corner and shown only when closeable is true.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(refClose, TopEndConstraints),
                visible = closeVisisble,
            ) {
                with(CloseIconContent(onClose)) { Content() }
            }
        }

        // Did the ConstraintLayout layout helpers(barriers, chains, etc) changed in this layout?
        // If so, we should refresh the layout ASAP.
        if (scope.helpersHashCode != helpersHashCode) {
            // Called during composition, only when the chain or barrier set differs from the
            // previous pass.
            onHelpersChanged()
        }
    }
}
