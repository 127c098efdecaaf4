/*
 * Asks the user whether to send form data again, then sends either the resend or the dontResend
 * message to its target and closes the dialog.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.DialogInterface
import android.os.Message
import com.lanretro.nlt.R

internal fun CloudConnectActivity.showFormResubmissionDialog(resend: Message, dontResend: Message) {
    showDialog(R.string.nlt_cct_submit_form_header,
        R.string.nlt_form_resubmit,
        R.string.nlt_ok,
        R.string.nlt_cancel,
        DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    resend.sendToTarget()
                    dismissDialog()
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    dontResend.sendToTarget()
                    dismissDialog()
                }
            }
        })
}
