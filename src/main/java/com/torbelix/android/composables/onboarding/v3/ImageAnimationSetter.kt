/*
 * Applies an animation drawable to an image view by passing the stored image value and loop flag
 * to TentaImageUtils.setAnimationDrawable, with null as its last argument.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.appcompat.widget.AppCompatImageView
import com.torbelix.android.utils.TentaImageUtils

internal class ImageAnimationSetter(private val image: Int, private val loopAnimation: Boolean) :
    (AppCompatImageView) -> Unit {
    override fun invoke(it: AppCompatImageView) {
        TentaImageUtils.setAnimationDrawable(
            it,
            image,
            loopAnimation,
            null
        )
    }
}
