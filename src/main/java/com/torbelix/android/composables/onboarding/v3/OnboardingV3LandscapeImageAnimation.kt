/*
 * Update callback for an existing AppCompatImageView that applies the animated drawable for the
 * stored image resource and loop flag again through TentaImageUtils.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.appcompat.widget.AppCompatImageView
import com.torbelix.android.utils.TentaImageUtils

class OnboardingV3LandscapeImageAnimation(
    private val image: Int,
    private val loopAnimation: Boolean
) : (AppCompatImageView) -> Unit {

    override fun invoke(imageView: AppCompatImageView) {
        // Runs on every call, so the same view gets the drawable set again each time this is
        // invoked.
        TentaImageUtils.setAnimationDrawable(imageView, image, loopAnimation, null)
    }
}
