/*
 * Builds the expiring-subscription dialog from the licence value current when the dialog is
 * created; the positive button moves to renewal through the nav controller, and the negative one
 * only closes it.
 */
package com.pritario.feature.licensing.prompt

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.navigateToRenewal

/**
 * The home screen's "expiring_popup" entry point: tells how many days the subscription has left
 * and offers the renewal screen.
 */
class ExpiringDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Reads the LiveData's latest value without observing it; if the value, state or
        // remainingDays is missing it uses 0, choosing the zero-days plural.
        val remainingDays = Provider.getLicenseLiveData(requireContext()).value?.state?.remainingDays ?: 0
        return AlertDialog.Builder(requireContext())
            .setTitle(resources.getQuantityString(
                R.plurals.license_notification_expiring_title, remainingDays, remainingDays))
            .setMessage(R.string.license_notification_expiring_text)
            .setPositiveButton(R.string.license_renew) { _, _ -> findNavController().navigateToRenewal() }
            .setNegativeButton(R.string.license_popup_close, null)
            .create()
    }
}
