/*
 * A reusable callback that runs animatePulse on the given ImageView with arguments 1.3f and 0.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.widget.ImageView

object SecurityScanLandscapePulseAnimator : (ImageView) -> Unit {
  override fun invoke(it: ImageView) { animatePulse(it, 1.3f, 0) }
}
