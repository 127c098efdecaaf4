/*
 * Builds an ImageView that shows the pulse_base drawable; its Context-to-ImageView signature fits
 * a view factory parameter.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.torbelix.android.ui.R

object SecurityScanLandscapePulseImageFactory : (Context) -> ImageView {
  override fun invoke(context: Context): ImageView {
    val view = ImageView(context)
    view.setImageResource(R.drawable.pulse_base)
    // AUTO lets the system decide whether the image is reported to accessibility services.
    view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    return view
  }
}
