/*
 * Calls animatePulse on the given view with the arguments 2.4F and 0.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.widget.ImageView

object SecurityScanHeaderPortraitOuterPulseAnimator : Function1<ImageView, Unit> {
  override fun invoke(view: ImageView) = animatePulse(view, 2.4F, 0)
}
