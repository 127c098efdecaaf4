package com.torbelix.android.fragments.vault.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputEditText
import com.torbelix.android.activities.modal.DialogResultClickListener
import com.torbelix.android.navigation.NavSharedState

/**
 * Asks the vault's user for one line of text (a folder's or file's name): its title, hint,
 * default value and request code come as arguments; OK hands the text back under the request
 * code in the shared navigation state.
 */
class InputDialog : DialogFragment() {
    /** Shared navigation state, scoped to the activity. */
    val sharedStateLazy = activityViewModels<NavSharedState>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val themedContext = ContextThemeWrapper(requireContext(), com.torbelix.android.ui.R.style.TentaTheme_Dialog)
        val input = TextInputEditText(themedContext)
        input.hint = args.getString("hint")
        input.isSingleLine = true
        if (savedInstanceState == null) {
            input.setText(args.getString("defaultValue"))
        }
        return AlertDialog.Builder(themedContext)
            .setTitle(args.getString("title"))
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok,
                DialogResultClickListener(input, this, args.getString("requestCode")!!, 1))
            .create()
            .apply { setOnDismissListener(DialogDismissListener()) }
    }
}
