/*
 * Reports which error-dialog button was tapped back through the dialog, then dismisses the dialog.
 */
package com.pritario.feature.licensing.paywall

import android.view.View

class ErrorDialogClickListener(
    private val dialog: ErrorDialogFragment,
    private val actionIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Index 0 means close; any other index, including a negative one, is treated as retry.
        when (actionIndex) {
            0 -> {
                dialog.sendResult(ErrorDialogFragment.Action.CLOSE)
                dialog.dismiss()
            }
            else -> {
                dialog.sendResult(ErrorDialogFragment.Action.RETRY)
                dialog.dismiss()
            }
        }
    }
}
