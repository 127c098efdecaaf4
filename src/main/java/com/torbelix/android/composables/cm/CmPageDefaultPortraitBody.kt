/*
 * Lays out a portrait page as one ConstraintLayout with four referenced children: a padded,
 * vertically scrollable content area, a padded button bar, a thin divider line and an optional
 * close button. CmPageDefaultContent and CmPageDefaultButtons draw the content and the buttons.
 * Each is called with the inner layout's scope and its share of the parameters, and the composable
 * it returns is invoked at once. The link, button and close callbacks pass straight through, so
 * every user action is handled by the caller.
 */
package com.torbelix.android.composables.cm

import android.text.SpannableStringBuilder
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun CmPageDefaultPortraitBody(
    closeable: Boolean?,
    headerText: String?,
    headerColor: Color?,
    headerDrawable: Painter?,
    titleText: String?,
    linkyfiedBody: Int?,
    onLinkPressed: (String) -> Unit,
    spannedBody: SpannableStringBuilder?,
    bodyText: String?,
    btnPositiveText: String?,
    onPositiveBnt: () -> Unit,
    mutable: Boolean?,
    btnNegativeText: String?,
    onNegativeBnt: () -> Unit,
    onClose: () -> Unit
) {
    ConstraintLayout {
        // Each child is bound to one of these references; the content constraints are built from
        // buttonBar and the divider is placed against buttonBar's top, so both follow wherever the
        // button bar lands.
        val (content, buttonBar, divider, closeButton) = createRefs()
        // Remembered so the scroll position survives recomposition instead of resetting to the
        // top.
        val scrollState = rememberScrollState()
        ConstraintLayout(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.cm_page_content_side))
                .fillMaxSize()
                .scrollable(scrollState, Orientation.Vertical)
                .constrainAs(content, CmPageDefaultPortraitButtonBarConstraints(buttonBar))
        ) {
            // The trailing () runs the composable returned by CmPageDefaultContent inside this
            // inner layout's scope; leaving it off would build the value but draw nothing.
            CmPageDefaultContent(
                this, {},
                headerText,
                headerColor,
                headerDrawable,
                titleText,
                linkyfiedBody,
                onLinkPressed,
                spannedBody,
                bodyText
            )()
        }

        // The sides and bottom use the page side spacing while the top uses the separate content
        // padding value, keeping the buttons off the screen edges.
        ConstraintLayout(
            modifier = Modifier
                .constrainAs(buttonBar, ButtonRowBottomConstraints)
                .padding(
                    start = dimensionResource(id = R.dimen.cm_page_content_side),
                    top = dimensionResource(id = R.dimen.cm_page_content_padding),
                    end = dimensionResource(id = R.dimen.cm_page_content_side),
                    bottom = dimensionResource(id = R.dimen.cm_page_content_side)
                )
        ) {
            CmPageDefaultButtons(
                this, {},
                btnPositiveText,
                onPositiveBnt,
                mutable,
                btnNegativeText,
                onNegativeBnt
            )()
        }
        // Full width between the parent's edges, with its top aligned to the button bar's top so
        // the line runs along the bar's upper edge; alpha precedes background, so the line colour
        // shows at half opacity.
        Spacer(modifier = Modifier
            .constrainAs(divider) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(buttonBar.top)
                width = Dimension.fillToConstraints
            }
            .alpha(0.5f)
            .background(ASBTheme.colors.onBackgroundLight)
            .height(dimensionResource(id = R.dimen.spc_spacer_height)))

        // A null closeable counts as false, so the close button stays hidden unless the caller
        // passes true, and it fades in or out when that value changes.
        AnimatedVisibility(
            visible = closeable ?: false,
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.cm_page_close_padding))
                .constrainAs(closeButton) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
        ) {
            IconButton(
                onClick = onClose,
                modifier = Modifier.size(dimensionResource(id = R.dimen.icon_size_large))
            ) {
                // The icon content comes from a shared singleton rather than being built here on
                // each composition.
                ComposableSingletons.CmPageDefault.portraitCloseIcon()
            }
        }

    }
}
