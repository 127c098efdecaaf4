package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.compose.BalloonWindow
import com.skydoves.balloon.compose.rememberBalloonBuilder
import com.skydoves.balloon.compose.setBackgroundColor
import com.torbelix.android.ui.R

/**
 * Compose balloon based tooltips.
 * In this case, we'll show it under an arbitrary composable.
 *
 * @param      modifier       Standard compose modifiers.
 * @param      customBalloonBuilder Builder used instead of the default one, if given.
 * @param      balloonContent Composable to be used as balloon tooltip content.
 * @param      arrowOrientation The position of the arrow in the tooltip.
 * @param      content        Composable this tooltip is applied to.
 * @param      tooltipBackground Tooltip background color.
 */
@Composable
fun BalloonTooltip(
  modifier: Modifier = Modifier,
  customBalloonBuilder: Balloon.Builder? = null,
  tooltipBackground: Color,
  arrowOrientation: ArrowOrientation,
  balloonContent: @Composable () -> Unit,
  content: @Composable BalloonWindow.() -> Unit
)
{
  // Resource values are read as integers; the corner radius is converted to Float because the
  // builder expects one.
  val ctx = LocalContext.current
  val defaultBalloonBuilder = rememberBalloonBuilder {
    // Int.MIN_VALUE leaves width and height unset so the balloon sizes to its content, while
    // widthRatio caps the width at 0.75 of the screen width.
    width = Int.MIN_VALUE
    height = Int.MIN_VALUE
    widthRatio = 0.75f
    setBackgroundColor(tooltipBackground)
    this.arrowOrientation = arrowOrientation
    arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
    arrowSize = ctx.resources.getInteger(R.integer.tooltip_arrow_size)
    // With ALIGN_ANCHOR, 0.5 points the arrow at the anchor's center.
    arrowPosition = 0.5f
    setPadding(ctx.resources.getInteger(R.integer.tooltip_padding))
    setMarginHorizontal(ctx.resources.getInteger(R.integer.tooltip_margin_horizontal))
    cornerRadius = ctx.resources.getInteger(R.integer.tooltip_corner_radius).toFloat()
    balloonAnimation = BalloonAnimation.ELASTIC
  }

  // Fully qualified because the imported Balloon refers to the builder's class, not this
  // composable.
  com.skydoves.balloon.compose.Balloon(
    modifier = modifier,
    builder = customBalloonBuilder ?: defaultBalloonBuilder,
    balloonContent = balloonContent,
    content = content
  )
}
