/*
 * Builds a new ImageView showing the pulse_base drawable for each context it is given.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.torbelix.android.ui.R

object SecurityScanHeaderPortraitOuterPulseImageFactory : Function1<Context, ImageView> {
  override fun invoke(context: Context): ImageView = ImageView(context).apply {
    setImageResource(R.drawable.pulse_base)
    // AUTO lets the system decide whether accessibility services see this view.
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
  }
}
