/*
 * Snackbar callback whose dismissal handler reaches the base Snackbar.Callback only when the
 * dismissal came from the action button.
 */
package com.torbelix.android.fragments.main

import com.google.android.material.snackbar.Snackbar

class CloseTabSnackbarCallback : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
        when (event) {
            DISMISS_EVENT_ACTION -> {}
            else -> throw NullPointerException()
        }
        super.onDismissed(transientBottomBar, event)
    }
}
