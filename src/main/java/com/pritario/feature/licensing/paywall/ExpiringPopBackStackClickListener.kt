/*
 * Closes the expiring screen by popping the current destination off the fragment's navigation back
 * stack.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import androidx.navigation.fragment.findNavController

internal class ExpiringPopBackStackClickListener(val fragment: ExpiringFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.findNavController().popBackStack()
    }
}
