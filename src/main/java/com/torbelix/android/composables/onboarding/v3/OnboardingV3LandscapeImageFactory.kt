/*
 * Creates a new AppCompatImageView for a Context and sets the stored animated drawable and loop
 * flag on it immediately.
 */
package com.torbelix.android.composables.onboarding.v3

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.torbelix.android.utils.TentaImageUtils

class OnboardingV3LandscapeImageFactory(
    private val image: Int,
    private val loopAnimation: Boolean
) : (Context) -> AppCompatImageView {

    override fun invoke(context: Context): AppCompatImageView {
        // apply returns the configured view itself, so the caller gets an image view that already
        // has its drawable set.
        return AppCompatImageView(context).apply {
            TentaImageUtils.setAnimationDrawable(this, image, loopAnimation, null)
        }
    }
}
