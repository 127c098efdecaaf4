package com.torbelix.android.logic.browser

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Fills and answers a browser dialog: BrowserDialogFragment inflates the content layout, hands it
 * to [setupContent], and reports its buttons and its dismissal here.
 */
interface BrowserDialogListener {
    fun setupContent(content: View)
    fun onPositiveClicked(dialogFragment: DialogFragment?)
    fun onNegativeClicked(dialogFragment: DialogFragment?)
    fun onDismissed(dialogFragment: DialogFragment?)
}
