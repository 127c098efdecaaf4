package com.torbelix.android.fragments.vault.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.torbelix.android.activities.modal.DialogResultClickListener
import com.torbelix.android.R
import com.torbelix.android.navigation.NavSharedState
import com.torbelix.android.vault.fileinfo.FileInfo

/**
 * Warns that a vault file the app can't show itself must be decrypted to be opened by another
 * app; going on hands the file back under the request code.
 */
class ViewerDecryptWarningDialog : DialogFragment() {
    /** Shared navigation state, scoped to the activity. */
    val sharedStateLazy = activityViewModels<NavSharedState>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val fileInfo = args.getParcelable<Parcelable>("fileInfo") as FileInfo
        val themedContext = ContextThemeWrapper(requireContext(), com.torbelix.android.ui.R.style.TentaTheme_Dialog)
        return AlertDialog.Builder(themedContext)
            .setTitle(R.string.vault_decrypt_warning_title)
            .setMessage(getString(R.string.vault_decrypt_warning_message, fileInfo.name))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok,
                DialogResultClickListener(fileInfo, this, args.getString("requestCode")!!, 3))
            .create()
    }
}
