/*
 * Draws a full-width clickable row with an optional left icon or image, a title, an optional
 * subtitle and an optional right icon or custom content. ActionWidget builds the outer clickable
 * modifier and picks which interaction source and ripple the row uses. It then passes every visual
 * parameter and one remembered interaction source to ActionWidgetConstraintContent, which lays
 * them out inside a ConstraintLayout. GreenRippleTheme is provided around the whole row.
 * PreviewActionWidget renders ActionWidgetPreviewContent inside ASBTheme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons.widgets

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

/**
 * Defaults are read at the call site, so titleColor, subtitleColor and leftIconTint follow the
 * caller's ASBTheme and content color. The subtitle defaults to an empty string rather than null.
 * enabled reaches only the outer clickable, while onClick goes both to it and to the inner
 * content.
 */
@ExperimentalMaterialApi
@Composable
fun ActionWidget(
    modifier: Modifier = Modifier,
    paddingTop: Dp = dimensionResource(id = R.dimen.widget_padding_none),
    paddingBottom: Dp = dimensionResource(id = R.dimen.widget_padding_none),
    paddingStart: Dp = dimensionResource(id = R.dimen.widget_padding_none),
    paddingEnd: Dp = dimensionResource(id = R.dimen.widget_padding_none),
    // left
    leftIconResource: Int? = null,
    leftIconSize: Dp = dimensionResource(id = R.dimen.widget_icon_size),
    leftIconTint: Color? = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    glideImageModel: Any? = null,
    glideImageModifier: Modifier = Modifier,
    // right
    rightIconResource: Int? = null,
    rightIconResourceTint: Color? = null,
    customResource: (@Composable () -> Unit)? = null,
    // title
    title: String,
    titlePaddingTop: Dp = dimensionResource(id = R.dimen.widget_padding_default),
    titlePaddingBottom: Dp = dimensionResource(id = R.dimen.widget_padding_default),
    titleColor: Color = ASBTheme.colors.onBackground,
    subtitle: String? = "",
    subtitlePaddingTop: Dp = dimensionResource(id = R.dimen.widget_padding_none),
    subtitleColor: Color = ASBTheme.colors.onBackgroundSecondary,
    columnPaddingTop: Dp = dimensionResource(id = R.dimen.widget_padding_small),
    columnPaddingBottom: Dp = dimensionResource(id = R.dimen.widget_padding_small),
    cardElevation: Dp = dimensionResource(id = R.dimen.widget_default_card_elevation),
    cardPaddingStart: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_start),
    cardPaddingTop: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_top),
    cardPaddingBottom: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_bottom),
    hasRippleEffect: Boolean = true,
    hasRippleEffectWithLeftIcon: Boolean = false,
    enabled: Boolean = true,
    testTag: String = "action",
    //  send event
    onClick: () -> Unit
) {

    // This source is kept across recompositions and always handed to
    // ActionWidgetConstraintContent, so presses the row reports into it can also reach the inner
    // content.
    val interactionSource = remember { MutableInteractionSource() }

    // Everything composed inside, including the constraint content, sees GreenRippleTheme as
    // LocalRippleTheme.
    CompositionLocalProvider(
        LocalRippleTheme provides GreenRippleTheme
    ) {

        // Merging descendants makes the icon, title and subtitle one accessibility node under the
        // test tag.
        val contentModifier = modifier
            .testTag(testTag)
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {}

        // With a left icon or image, the row clicks feed the shared source. Example:
        // leftIconResource set means presses land in interactionSource. With neither, a separate
        // source keeps row presses away from the inner content.
        val clickInteraction =
            if (leftIconResource != null || glideImageModel != null) interactionSource
            else remember { MutableInteractionSource() }

        // Trace: hasRippleEffect false gives no ripple. With the defaults and no left visual, the
        // row ripples. With a left icon and hasRippleEffectWithLeftIcon false, the row gets null,
        // so only the shared source sees the press.
        val rippleIndication = if (!hasRippleEffect) null
        else if (hasRippleEffectWithLeftIcon || glideImageModel == null && leftIconResource == null)
            LocalIndication.current
        else null

        // Padding comes after clickable, so the padded area still takes taps and shows the ripple.
        val buttonModifier = contentModifier
            .clickable(
                interactionSource = clickInteraction,
                indication = rippleIndication,
                enabled = enabled,
                onClick = onClick
            )
            .padding(
                start = paddingStart,
                top = paddingTop,
                end = paddingEnd,
                bottom = paddingBottom
            )

        // The ConstraintLayout scope is passed on so the content can create and link its own
        // constraint references.
        ConstraintLayout(modifier = buttonModifier) {

            ActionWidgetConstraintContent(
                scope = this,
                leftIconResource = leftIconResource,
                glideImageModel = glideImageModel,
                cardPaddingTop = cardPaddingTop,
                cardPaddingBottom = cardPaddingBottom,
                cardPaddingStart = cardPaddingStart,
                customResource = customResource,
                cardElevation = cardElevation,
                interactionSource = interactionSource,
                subtitle = subtitle,
                columnPaddingTop = columnPaddingTop,
                columnPaddingBottom = columnPaddingBottom,
                testTag = testTag,
                titlePaddingTop = titlePaddingTop,
                titlePaddingBottom = titlePaddingBottom,
                title = title,
                titleColor = titleColor,
                rightIconResource = rightIconResource,
                rightIconResourceTint = rightIconResourceTint,
                onClick = onClick,
                glideImageModifier = glideImageModifier,
                leftIconSize = leftIconSize,
                leftIconTint = leftIconTint,
                subtitlePaddingTop = subtitlePaddingTop,
                subtitleColor = subtitleColor,
            )

        }

    }

}

@ExperimentalMaterialApi
@Composable
@Preview
fun PreviewActionWidget() {

    // The theme is needed because the widget defaults read ASBTheme.colors.
    ASBTheme {
        ActionWidgetPreviewContent()
    }

}
