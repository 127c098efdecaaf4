package com.torbelix.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.animation.Animation
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.ColorUtils
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import java.io.ByteArrayOutputStream
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Every callback has an empty default, so implementers override only the ones they need.
 */
object TentaImageUtils {
  interface AnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}
  }

  /**
   * Set image view with animated drawable and try to restart it when it stops.
   *
   * **NOTE:** Keep in mind that if you don't use the `infinite` parameter, you will need to manage
   * the animation loop manually
   * @param imageView the image view
   * @param drawableRes the drawable resource
   * @param infinite if it should try to restart the animation when it ends
   * @return if the operation was successful or not
   */
  fun setAnimationDrawable(
      imageView: AppCompatImageView,
      @DrawableRes drawableRes: Int,
      infinite: Boolean
  ): Boolean {
    return setAnimationDrawable(imageView, drawableRes, infinite, null)
  }

  /**
   * Set image view with animated drawable and try to restart it when it stops.
   *
   * **NOTE:** Keep in mind that if you don't use the `infinite` parameter, you will need to manage
   * the animation loop manually
   * @param imageView the image view
   * @param drawableRes the drawable resource
   * @param infinite if it should try to restart the animation when it ends
   * @param callback the animation complete call back. Can be null.
   * @return if the operation was successful or not
   */
  fun setAnimationDrawable(
      imageView: AppCompatImageView,
      @DrawableRes drawableRes: Int,
      infinite: Boolean,
      callback: Animatable2Compat.AnimationCallback?
  ): Boolean {
    // Any exception while creating or starting the drawable is swallowed, and the method returns
    // false.
    try {
      val drawable = AnimatedVectorDrawableCompat.create(imageView.context, drawableRes)

      if (drawable != null) {
        imageView.setImageDrawable(drawable)
        // The restart callback is registered before the caller's callback, so each loop restarts
        // first. With infinite set, the caller's onAnimationEnd then fires on every loop, not just
        // once.
        if (infinite) {
          // Restart the animation each time it ends
          drawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(endedDrawable: Drawable?) {
              drawable.start()
            }
          })
        }
        if (callback != null) drawable.registerAnimationCallback(callback)
        drawable.start()
        return true
      }
    } catch (e: Exception) {
      { e }.let {}
    }

    // This is reached when the resource does not yield an animated vector drawable, or when
    // creating or starting it throws.
    return false
  }

  /**
   * Adjust the luminosity of a color.
   */
  fun adjustColorLuminosity(@ColorInt color: Int, shade: Float): Int {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(color, hsl)
    // Adjust the last value (luminosity of RGB)
    hsl[2] = max(0.0f, min(hsl[2] + shade, 1.0f))

    return ColorUtils.HSLToColor(hsl)
  }

  /**
   * Get a [Bitmap] from Vector drawable
   * @param context Android context
   * @param drawableId The drawable ID
   * @return An ARGB_8888 bitmap
   */
  fun getBitmapFromVector(context: Context, @DrawableRes drawableId: Int): Bitmap? {
    // Int.MAX_VALUE means "no tint", so the color 0x7FFFFFFF can never be applied as a tint.
    return getTintedBitmapFromVector(context, drawableId, Int.MAX_VALUE)
  }

  fun getColorHex(@ColorInt color: Int, vararg withAlpha: Boolean): String {
    // Only the first vararg value counts. 0x80FF0000 gives "#FF0000" with the alpha masked off, or
    // "#80FF0000" when withAlpha[0] is true.
    return if (withAlpha.isNotEmpty() && withAlpha[0]) "#%08X".format(color)
    else "#%06X".format(0xFFFFFF and color)
  }

  fun getDecodeSampleSize(
      options: BitmapFactory.Options,
      targetWidth: Int,
      targetHeight: Int
  ): Int {
    // Raw height and width of image
    val (height: Int, width: Int) = options.run { outHeight to outWidth }
    var inSampleSize = 1

    // Example: a 4000x3000 image with target 1000x500 gives ratio 1000/4000 = 0.25. Then
    // ln(0.25)/ln(0.5) = 2, so the sample size is 4. Ratio 0.3 rounds up to power 2 as well, and
    // 4000/4 = 1000 fits within 1200.
    if (height > targetHeight || width > targetWidth) {
      // Calculate the smallest power of 2 that scales the larger side of the image
      // down to at most the larger requested side.
      val power =
          ceil(ln(max(targetHeight, targetWidth).toDouble() / max(height, width)) / ln(0.5)).toInt()
      inSampleSize = 2.0.pow(power.toDouble()).toInt()
    }

    return inSampleSize
  }

  fun getScaledBitmapFromVector(
      context: Context,
      @DrawableRes drawableId: Int,
      size: Int
  ): Bitmap? {
    val bitmap = getBitmapFromVector(context, drawableId)

    if (bitmap == null) {
      { "NULL bitmap for ${TentaUtils.getName(context, drawableId)}" }.let {}
      return null
    }

    val resultBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true)
    // createScaledBitmap can return the same instance when the size already matches. Only a
    // separate intermediate bitmap is recycled.
    if (bitmap != resultBitmap) bitmap.recycle()
    return resultBitmap
  }


  fun getTintedBitmapFromVector(
      context: Context,
      @DrawableRes drawableId: Int,
      @ColorInt tint: Int
  ): Bitmap? {
    val drawable = VectorDrawableCompat.create(context.resources, drawableId, context.theme) ?: return null
    // Int.MAX_VALUE is the "keep the drawable's own colors" marker used by getBitmapFromVector.
    if (tint != Int.MAX_VALUE) {
      drawable.setTint(tint)
    }
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The bounds must match the canvas, or the vector is drawn at the wrong size.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
  }

  @ColorInt
  fun shadeColor(@ColorInt color: Int, shade: Float): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    // Only the HSV value is scaled. For example, shade 0.8 turns value 1.0 into 0.8, which is
    // darker.
    hsv[2] *= shade
    return Color.HSVToColor(hsv)
  }


  fun toByteArray(bitmap: Bitmap?, format: Bitmap.CompressFormat, doRecycle: Boolean): ByteArray? {
    if (bitmap == null) {
      return null
    }

    try {
      val stream = ByteArrayOutputStream()
      // Quality 100 matters only for lossy formats. PNG ignores it.
      bitmap.compress(format, 100, stream)
      val byteArray = stream.toByteArray()
      // The bitmap is recycled only after the bytes are copied out. If compression throws, it is
      // left unrecycled.
      if (doRecycle) bitmap.recycle()
      return byteArray
    } catch (e: Exception) {
      { e }.let {}
    }

    return null
  }
}
