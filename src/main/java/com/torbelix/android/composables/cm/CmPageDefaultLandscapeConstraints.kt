/*
 * Lays out a landscape page inside a ConstraintLayoutScope that the caller passes in. The scroll
 * container holds a nested layout with the header, title and body. A padded button bar is tied to
 * bodyRef, followed by a thin divider and an optionally visible close button. Each call first
 * records the scope's helpers hash, resets the scope and creates fresh refs. It then attaches
 * every child to one of those refs. Only at the end does it compare the hash and notify
 * onHelpersChanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.cm

import android.text.SpannableStringBuilder
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Holds every input for one composition; invoke must run inside the composable content of the
 * ConstraintLayout that owns scope.
 */
internal class CmPageDefaultLandscapeConstraints(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val closeable: Boolean?,
    private val headerText: String,
    private val headerColor: Color,
    private val headerDrawable: Painter,
    private val titleText: String,
    private val linkyfiedBody: Int?,
    private val onLinkPressed: (String) -> Unit,
    private val spannedBody: SpannableStringBuilder?,
    private val bodyText: String?,
    private val btnNegativeText: String?,
    private val mutable: Boolean?,
    private val btnPositiveText: String?,
    private val onPositiveBnt: () -> Unit,
    private val onNegativeBnt: () -> Unit,
    private val onClose: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Snapshot taken before reset so the final check can tell whether this pass changed the
        // helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears refs and helpers from the previous pass so createRefs below starts from an empty
        // scope instead of accumulating.
        scope.reset()
        // Despite its name, bodyRef is attached to the button bar container further down, and the
        // other pieces are placed relative to it.
        val (scrollContainerRef, bodyRef, dividerRef, closeBtnContRef) = scope.createRefs()

        // Scrollable container
        val scrollState = rememberScrollState()
        // Padding comes before fillMaxSize, so the content fills the space left inside the side
        // inset.
        val scrollModifier = Modifier
            .padding(dimensionResource(R.dimen.cm_page_content_side))
            .fillMaxSize()
            .scrollable(scrollState, Orientation.Vertical)
        val scrollConstrainedModifier = with(scope) {
            // Keyed on bodyRef so the constraint object is rebuilt only when that ref changes.
            scrollModifier.constrainAs(scrollContainerRef, remember(bodyRef) { CmPageDefaultPortraitButtonBarConstraints(bodyRef) })
        }

        // Header, title and body
        ConstraintLayout(modifier = scrollConstrainedModifier) {
            // A no-op callback here means helper changes in the nested layout never reach the
            // outer onHelpersChanged.
            CmPageDefaultLandscapeLayout(
                scope = this,
                onHelpersChanged = {},
                headerText = headerText,
                headerColor = headerColor,
                headerDrawable = headerDrawable,
                titleText = titleText,
                linkyfiedBody = linkyfiedBody,
                onLinkPressed = onLinkPressed,
                spannedBody = spannedBody,
                bodyText = bodyText,
            )()
        }
        val constrainedModifier = with(scope) { Modifier.constrainAs(bodyRef, FooterConstraints) }
        // Start, end and bottom use cm_page_content_side, while only the top uses
        // cm_page_content_padding.
        val startPadding = dimensionResource(R.dimen.cm_page_content_side)
        val endPadding = dimensionResource(id = R.dimen.cm_page_content_side)
        val topPadding = dimensionResource(id = R.dimen.cm_page_content_padding)
        val bottomPadding = dimensionResource(id = R.dimen.cm_page_content_side)
        val paddedModifier = constrainedModifier.padding(
            start = startPadding,
            top = topPadding,
            end = endPadding,
            bottom = bottomPadding
        )
        ConstraintLayout(modifier = paddedModifier) {
            // Built the same way as the header layout, with its own scope and a no-op helpers
            // callback.
            CmPageDefaultLandscapeButtonsLayout(
                scope = this,
                onHelpersChanged = {},
                btnNegativeText = btnNegativeText,
                mutable = mutable,
                btnPositiveText = btnPositiveText,
                onPositiveBnt = onPositiveBnt,
                onNegativeBnt = onNegativeBnt
            )()
        }
        val dividerModifier = with(scope) {
            // Remembered per bodyRef for the same reason as the scroll container constraints.
            Modifier.constrainAs(dividerRef, remember(bodyRef) { CmPageDefaultButtonBarConstraints(bodyRef) })
        }
        // Alpha is applied before background, so the onBackgroundLight line is drawn at half
        // opacity.
        Spacer(
            dividerModifier
                .alpha(alpha = 0.5f)
                .background(color = ASBTheme.colors.onBackgroundLight)
                .height(dimensionResource(id = R.dimen.spc_spacer_height))
        )
        // A null closeable hides the button; only an explicit true shows it.
        val visibleState = closeable ?: false
        val closeButtonModifier = with(scope) { Modifier.constrainAs(closeBtnContRef, CmPageDefaultTopEndConstraints) }
        // Animates entry and exit when closeable flips between recompositions, rather than the
        // button appearing abruptly.
        AnimatedVisibility(
            visible = visibleState,
            modifier = closeButtonModifier,
            content = {
                // Close button
                CmPageDefaultCloseButton(onClose = onClose)(this)
            },
        )
        // Let the enclosing layout re-measure when the helpers changed during this pass
        if (scope.helpersHashCode != helpersHashCode) {
            // Runs after every child has been attached, so the hash reflects the whole pass.
            onHelpersChanged()
        }
    }
}
