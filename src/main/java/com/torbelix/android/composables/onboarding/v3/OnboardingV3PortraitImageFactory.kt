/*
 * Builds an AppCompatImageView and hands it to TentaImageUtils.setAnimationDrawable with the
 * stored image Int and looping flag. It fits a (Context) -> View factory such as AndroidView's.
 */
package com.torbelix.android.composables.onboarding.v3

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.torbelix.android.utils.TentaImageUtils

internal class OnboardingV3PortraitImageFactory(private val image: Int,
                                                private val loopAnimation: Boolean
) : (Context) -> AppCompatImageView {

  override fun invoke(context: Context): AppCompatImageView {
    // A fresh view is created on each call, so each invocation returns its own instance.
    val view = AppCompatImageView(context)

    TentaImageUtils.setAnimationDrawable(view, image, loopAnimation, null)
    return view
  }
}
