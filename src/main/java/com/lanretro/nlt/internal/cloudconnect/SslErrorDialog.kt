/*
 * Shows an SSL error dialog. Either button cancels the pending SSL load, closes the dialog and
 * ends the activity with error code 3, using the SslError text as the reason.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.DialogInterface
import android.net.http.SslError
import android.webkit.SslErrorHandler
import com.lanretro.nlt.R

internal fun CloudConnectActivity.showSslErrorDialog(handler: SslErrorHandler, error: SslError) {
    showDialog(R.string.nlt_cct_ssl_error_header,
        R.string.nlt_ssl_error,
        R.string.nlt_ok,
        0,
        DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // Cancelling the SslErrorHandler refuses the certificate, so the page is not
                    // loaded.
                    handler.cancel()
                    dismissDialog()
                    finishWithError(3, error.toString())
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    // This branch repeats the positive branch exactly, so the outcome is the same
                    // whichever button is pressed.
                    handler.cancel()
                    dismissDialog()
                    finishWithError(3, error.toString())
                }
            }
        })
}
