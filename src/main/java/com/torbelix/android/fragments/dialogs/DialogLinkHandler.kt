package com.torbelix.android.fragments.dialogs

import android.text.style.URLSpan
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Handles a click on a link in a dialog's text; gets the dialog, the clicked view and the link's span.
 */
interface DialogLinkHandler {
    fun onClick(dialogFragment: DialogFragment, view: View, span: URLSpan)
}
