/*
 * Fills the security dialog's certificate details for the picked spinner entry, using the selected
 * position as an index into the dialog's certificate chain.
 */
package com.torbelix.android.activities.modal

import android.view.View

import com.torbelix.android.components.widgets.Spinner

internal class SecurityCertSpinnerListener(val dialog: BrowserSecurityInfoDialog, val content: View?) : Spinner.SpinnerSelectionListener {

    override fun onItemSelected(position: Int, item: String?) {
        dialog.fillCertDetails(content!!, dialog.certificateChain!![position])
    }
}
