package com.torbelix.android.composables.commons.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.commons.RemoteGlideImage

/** ActionWidget's row body, built in the ConstraintLayout's scope; a null subtitle shows the title alone. */
@Composable
fun ActionWidgetConstraintContent(
    scope: ConstraintLayoutScope,
    leftIconResource: Int?,
    glideImageModel: Any?,
    cardPaddingTop: Dp,
    cardPaddingBottom: Dp,
    cardPaddingStart: Dp,
    customResource: (@Composable () -> Unit)?,
    cardElevation: Dp,
    interactionSource: MutableInteractionSource,
    subtitle: String?,
    columnPaddingTop: Dp,
    columnPaddingBottom: Dp,
    testTag: String,
    titlePaddingTop: Dp,
    titlePaddingBottom: Dp,
    title: String,
    titleColor: Color,
    rightIconResource: Int?,
    rightIconResourceTint: Color?,
    onClick: () -> Unit,
    glideImageModifier: Modifier,
    leftIconSize: Dp,
    leftIconTint: Color?,
    subtitlePaddingTop: Dp,
    subtitleColor: Color,
) = ActionWidgetContentLambda(
    scope, {}, customResource, leftIconResource, rightIconResource, rightIconResourceTint, leftIconSize,
    glideImageModel, glideImageModifier, leftIconTint, onClick, cardElevation, interactionSource, title, titleColor,
    subtitle ?: "", subtitleColor, subtitlePaddingTop, titlePaddingTop, titlePaddingBottom, cardPaddingStart,
    cardPaddingTop, cardPaddingBottom, columnPaddingTop, columnPaddingBottom, testTag
).invoke()

/** ActionWidget's preview: the sample row on the theme background. */
@Composable
fun ActionWidgetPreviewContent() = ComposableSingletonsActionWidgetKt.previewSurface()

/** Icon card at the row's start, vertically centred. */
internal object CardConstrainLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}

/** The card adds nothing to the row's merged semantics. */
internal object CardSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {}
}

/** The custom end content adds nothing to the row's merged semantics; the row's click stands for it. */
internal object CustomSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {}
}

/** Trailing icon at the row's end, vertically centred. */
internal object RightIconConstrainLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}

/** Custom end content at the row's end, vertically centred. */
internal object CustomConstrainLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}

/** Title and subtitle column: after the card when there is one, up to the right icon when there is one. */
internal class SubtitleConstrainLambda(
    private val rightIconResource: Int?,
    private val customObj: ConstrainedLayoutReference,
    private val leftIconResource: Int?,
    private val glideImageModel: Any?,
    private val imageObj: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        if (leftIconResource != null || glideImageModel != null) start.linkTo(imageObj.end) else start.linkTo(parent.start)
        if (rightIconResource != null) end.linkTo(customObj.start) else end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
    }
}

/** Title alone: after the card when there is one, up to the custom end content when there is one. */
internal class TitleConstrainLambda(
    private val leftIconResource: Int?,
    private val glideImageModel: Any?,
    private val imageObj: ConstrainedLayoutReference,
    private val customObj: ConstrainedLayoutReference,
    private val customResource: (@Composable () -> Unit)?,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        if (leftIconResource != null || glideImageModel != null) start.linkTo(imageObj.end) else start.linkTo(parent.start)
        if (customResource != null) end.linkTo(customObj.start) else end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
    }
}

/** The card's content: the Glide image when a model is given, else the tinted icon. */
internal class CardContentLambda(
    private val glideImageModel: Any?,
    private val glideImageModifier: Modifier,
    private val leftIconSize: Dp,
    private val leftIconResource: Int?,
    private val leftIconTint: Color?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            if (glideImageModel != null) {
                RemoteGlideImage(modifier = glideImageModifier.size(leftIconSize), remoteUrl = glideImageModel)
            } else if (leftIconResource != null) {
                Image(
                    modifier = Modifier.size(leftIconSize),
                    painter = painterResource(id = leftIconResource),
                    contentDescription = null,
                    colorFilter = leftIconTint?.let { ColorFilter.tint(it) })
            }
        }
    }
}
