/*
 * Shows an HTTP error dialog. Retry closes it and loads failingUrl again through
 * startCloudConnectWebApp. Cancel closes it and ends the activity with error code 2.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.DialogInterface
import com.lanretro.nlt.R

internal fun CloudConnectActivity.showHttpErrorDialog(failingUrl: String, errorCode: Int) {
    showDialog(R.string.nlt_cct_http_error_header,
        R.string.nlt_http_error,
        R.string.nlt_retry,
        R.string.nlt_cancel,
        DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dismissDialog()
                    startCloudConnectWebApp(failingUrl)
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    dismissDialog()
                    // The HTTP code becomes the text reason, so 404 is passed as "404".
                    finishWithError(2, errorCode.toString())
                }
            }
        })
}
