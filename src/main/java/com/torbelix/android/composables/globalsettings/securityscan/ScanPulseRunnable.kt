/*
 * Drives a pulse animation in steps: step 0 eases the image to full scale and 0.6 alpha, then
 * chains step 1, which calls animatePulse.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.view.animation.OvershootInterpolator
import android.widget.ImageView

class ScanPulseRunnable(val pulser: ImageView, val strength: Float, val step: Int) :
    Runnable {

    override fun run() {
        // Tension 0.2 gives only a slight overshoot.
        val pAccelerator = OvershootInterpolator(.2f)
        when (step) {
            0 -> pulser.animate().scaleX(1f).scaleY(1f).alpha(.6f).setStartDelay(800).setDuration(1500)
                .setInterpolator(pAccelerator)
                .withEndAction(ScanPulseRunnable(pulser, strength, 1))
            else -> animatePulse(pulser, strength, 2000)
        }
    }
}
