/*
 * Works like the inner animator but passes 2.4f instead of 1.9f to animatePulse.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.widget.ImageView

object LandscapeOuterPulseAnimator : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        animatePulse(imageView, 2.4f, 0)
    }
}
