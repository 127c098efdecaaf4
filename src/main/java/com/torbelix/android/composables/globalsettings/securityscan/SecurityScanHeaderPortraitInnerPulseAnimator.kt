/*
 * Calls animatePulse on the given view with the arguments 1.3F and 0.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.widget.ImageView

object SecurityScanHeaderPortraitInnerPulseAnimator : Function1<ImageView, Unit> {
  override fun invoke(view: ImageView) = animatePulse(view, 1.3F, 0)
}
