package com.torbelix.android.fragments.vault.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment

/**
 * Shows the vault's user a titled message: the positive button (OK unless its text is given)
 * closes it, a negative button shows only when its text is given.
 */
class MessageDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val themedContext = ContextThemeWrapper(requireContext(), com.torbelix.android.ui.R.style.TentaTheme_Dialog)
        val builder = AlertDialog.Builder(themedContext)
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positiveButtonText") ?: getString(android.R.string.ok), null)
        args.getString("negativeButtonText")?.let { builder.setNegativeButton(it, null) }
        return builder.create()
    }
}
