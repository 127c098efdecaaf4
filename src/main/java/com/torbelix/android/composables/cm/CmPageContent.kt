/*
 * Builds a dialog-style page inside an enclosing ConstraintLayout from caller-supplied texts,
 * flags and callbacks, keeping no state of its own. The title, the body, the positive button, the
 * mute checkbox and the negative button form one packed vertical chain, so they are centred
 * together as a group. The close icon sits outside that chain, pinned to the top-end corner. Null
 * texts become empty strings, and null flags mean hidden.
 */
package com.torbelix.android.composables.cm

import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

/**
 * Content of the page's ConstraintLayout; the enclosing ConstraintLayout
 * resets the scope and reports helper changes around this call.
 */
@Suppress("FunctionName", "NAME_SHADOWING")
@Composable
internal fun ConstraintLayoutScope.CmPageContent(
    titleText: String?,
    linkyfiedBody: Int?,
    onLinkPressed: (link: String) -> Unit,
    spannedBody: SpannableStringBuilder?,
    bodyText: String?,
    btnPositiveText: String?,
    onPositiveBnt: () -> Unit,
    mutable: Boolean?,
    btnNegativeText: String?,
    closeable: Boolean?,
    onNegativeBnt: () -> Unit,
    onClose: () -> Unit
) {
    // Each of these six references is bound by exactly one constrainAs below. Five of them join
    // the chain, and closeButtonRef is placed on its own.
    val (titleRef, messageRef, closeButtonRef, negativeButtonRef, positiveButtonRef, selectableTextRef) = createRefs()

    // title, message and buttons stacked in a packed vertical chain
    createVerticalChain(
        titleRef, messageRef,
        positiveButtonRef, selectableTextRef, negativeButtonRef,
        chainStyle = ChainStyle.Packed
    )
    // The title has no top link, so its vertical place comes from being the head of the packed
    // chain. A null title still renders as an empty, padded Text.
    Text(
        modifier = Modifier
            .padding(all = dimensionResource(id = R.dimen.cm_page_content_side))
            .constrainAs(titleRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        text = titleText ?: "",
        style = cmPageType.h2,
        color = ASBTheme.colors.onBackground
    )
    // The body comes from the first non-null source in this order: linkyfiedBody, then
    // spannedBody, then bodyText. For example, if both linkyfiedBody and spannedBody are set, the
    // spanned text is never shown.
    if (linkyfiedBody != null) {
        LinkifyString(
            modifier = Modifier.constrainAs(messageRef) {
                top.linkTo(titleRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            text = linkyfiedBody,
            textSize = 16f,
            stringColor = ASBTheme.colors.onBackground,
            onLinkPressed = onLinkPressed
        )
    } else if (spannedBody != null) {
        // The theme colour is read here in composition because the factory lambda is not
        // composable. It is converted to an ARGB Int because TextView.setTextColor takes an Int.
        val textColor = ASBTheme.colors.onBackground.toArgb()
        AndroidView(
            modifier = Modifier.constrainAs(messageRef) {
                top.linkTo(titleRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            factory = { context ->
                TextView(context).apply {
                    text = spannedBody
                    setTextColor(textColor)
                }
            }
        )
    } else {
        // This is the fallback when neither of the other body sources is given. A null bodyText
        // yields an empty Text that keeps its horizontal padding.
        Text(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.cm_page_content_padding))
                .constrainAs(messageRef) {
                    top.linkTo(titleRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            text = bodyText ?: "",
            style = cmPageType.body1,
            color = ASBTheme.colors.onBackground
        )
    }

    // positive button
    RoundedButton(
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen.cm_page_content_padding),
                end = dimensionResource(id = R.dimen.cm_page_content_padding),
                top = dimensionResource(id = R.dimen.cm_page_content_side)
            )
            .constrainAs(positiveButtonRef) {
                // The button is linked below the message and above the negative button, which
                // keeps it between them inside the chain.
                top.linkTo(messageRef.bottom)
                bottom.linkTo(negativeButtonRef.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        text = btnPositiveText ?: "",
        textPadding = dimensionResource(id = R.dimen.actionbutton_padding),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.cm_page_radius)),
        onClick = onPositiveBnt
    )

    // selectable text, shown when mutable
    AnimatedVisibility(
        modifier = Modifier
            .padding(all = dimensionResource(id = R.dimen.cm_page_content_padding))
            .constrainAs(selectableTextRef) {
                // The checkbox shares its top link with the negative button. Their order in the
                // chain places the checkbox before the negative button. A null mutable counts as
                // false, so the checkbox stays hidden.
                top.linkTo(positiveButtonRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        visible = mutable ?: false
    ) {
        CheckboxMute()
    }

    // negative button (BASE of VCHAIN)
    AnimatedVisibility(
        modifier = Modifier
            .padding(vertical = dimensionResource(id = R.dimen.cm_page_content_padding))
            .constrainAs(negativeButtonRef) {
                // The negative button is the last element of the chain. It is shown only when
                // btnNegativeText is non-null.
                top.linkTo(positiveButtonRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        visible = btnNegativeText != null
    ) {
        TextButton(onClick = onNegativeBnt) {
            // The visible condition does not smart-cast btnNegativeText, so the elvis operator is
            // needed for the String type. The empty text would render only while the exit
            // animation is still running.
            Text(text = btnNegativeText ?: "")
        }
    }

    // close button
    AnimatedVisibility(
        modifier = Modifier
            .padding(all = dimensionResource(id = R.dimen.cm_page_close_padding))
            .constrainAs(closeButtonRef) {
                // The close button is linked only to the parent's top and end. This lets it
                // overlap the title area without moving the chained group.
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            },
        visible = closeable ?: false
    ) {
        IconButton(onClick = onClose) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }
}
