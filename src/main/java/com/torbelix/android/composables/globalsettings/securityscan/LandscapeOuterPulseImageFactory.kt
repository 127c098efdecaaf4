/*
 * Builds a new ImageView on each call, shows the pulse_base drawable and leaves accessibility
 * importance to the platform's automatic decision.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.torbelix.android.ui.R

object LandscapeOuterPulseImageFactory : (Context) -> ImageView {
    override fun invoke(context: Context) = ImageView(context).also {
        it.setImageResource(R.drawable.pulse_base)
        it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }
}
