/*
 * Dismisses the wrapped snackbar whenever the view this listener is attached to is clicked.
 */
package com.pritario.feature.licensing

import android.view.View
import com.google.android.material.snackbar.Snackbar

internal class SnackbarDismissListener(private val snackbar: Snackbar) : View.OnClickListener {

    override fun onClick(view: View) {
        snackbar.dismiss()
    }
}
