/*
 * Function object that hands an ImageView to animatePulse with the arguments 1.9f and 0.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.widget.ImageView

object LandscapeInnerPulseAnimator : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        animatePulse(imageView, 1.9f, 0)
    }
}
