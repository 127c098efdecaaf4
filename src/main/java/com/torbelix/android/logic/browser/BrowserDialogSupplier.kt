package com.torbelix.android.logic.browser

import androidx.annotation.AnyRes
import androidx.annotation.StringRes

/**
 * Opens a browser dialog over the current tab: [title] over the layout [content], with the two
 * button labels (0 for none), answered through [listener].
 */
interface BrowserDialogSupplier {
    fun openBrowserDialog(
        listener: BrowserDialogListener?,
        title: String,
        @AnyRes content: Int,
        @StringRes negativeButtonText: Int,
        @StringRes positiveButtonText: Int
    )
}
