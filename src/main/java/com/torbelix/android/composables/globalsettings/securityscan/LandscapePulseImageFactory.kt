/*
 * Creates a separate ImageView per call, with the same pulse_base drawable and automatic
 * accessibility importance as the outer factory's views.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.torbelix.android.ui.R

object LandscapePulseImageFactory : (Context) -> ImageView {
    override fun invoke(context: Context) = ImageView(context).also {
        it.setImageResource(R.drawable.pulse_base)
        it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }
}
