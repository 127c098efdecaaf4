/*
 * Routes a click in the licensing side panel to one of three fragment operations, chosen by the
 * integer action fixed at construction.
 */
package com.pritario.feature.licensing.sidepanel

import android.view.View
import androidx.navigation.fragment.findNavController
import com.pritario.feature.licensing.navigateToRenewal
import com.pritario.feature.licensing.onAddDevice
import com.pritario.feature.licensing.onLogin

internal class LicensingActionClickListener(
    private val fragment: LicensingFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Action 0 adds a device, actions 1 through 4 all open the renewal destination, and any
        // other value, negatives included, starts sign-in.
        when (action) {
            0 -> fragment.onAddDevice()
            1 -> fragment.findNavController().navigateToRenewal()
            2 -> fragment.findNavController().navigateToRenewal()
            3 -> fragment.findNavController().navigateToRenewal()
            4 -> fragment.findNavController().navigateToRenewal()
            else -> fragment.onLogin("#SignIn #SidePanel")
        }
    }
}
