/*
 * Draws a short text through a StaticLayout that is built lazily and cached in layout. Its width
 * is the text's one-line desired width, so the drawable's intrinsic size is the text's own size.
 * Changing the text, size or alignment drops the cache, and the next size query or draw builds the
 * layout again. Only the text and color setters call invalidateSelf.
 */
package com.torbelix.android.metafs.bitmap

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import kotlin.math.ceil

/**
 * A drawable that draws a short text, sized by its text: the generated favicon letter.
 */
class TextDrawable(private val context: Context) : Drawable() {
  private val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
  private var alignment = Layout.Alignment.ALIGN_NORMAL
  /**
   * Cached layout. Null means the next use rebuilds it from the current text, paint and alignment.
   */
  private var layout: StaticLayout? = null

  var text: CharSequence = ""
    set(value) { field = value; layout = null; invalidateSelf() }

  fun setTextSize(unit: Int, size: Float) {
    // Converts the size to pixels with the display metrics. For example, 16 dp at density 2 gives
    // 32 px. The layout is dropped because the text's width changes with it.
    paint.textSize = TypedValue.applyDimension(unit, size, context.resources.displayMetrics)
    layout = null
  }

  fun setTextColor(color: Int) {
    paint.color = color
    invalidateSelf()
  }

  fun setTextAlign(align: Layout.Alignment) {
    alignment = align
    layout = null
  }

  /**
   * The width is rounded up so the text fits on one line without wrapping: 10.2 px gives 11.
   */
  private fun textLayout(): StaticLayout = layout ?: StaticLayout.Builder
    .obtain(text, 0, text.length, paint, ceil(Layout.getDesiredWidth(text, paint)).toInt())
    .setAlignment(alignment).setIncludePad(false).build().also { layout = it }

  override fun getIntrinsicWidth(): Int = textLayout().width

  override fun getIntrinsicHeight(): Int = textLayout().height

  override fun draw(canvas: Canvas) {
    canvas.save()
    // The layout draws from its own origin, so the canvas is shifted to the bounds' corner. Save
    // and restore keep that shift from reaching later draws.
    canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
    textLayout().draw(canvas)
    canvas.restore()
  }

  override fun setAlpha(alpha: Int) {
    paint.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    paint.colorFilter = colorFilter
  }

  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
