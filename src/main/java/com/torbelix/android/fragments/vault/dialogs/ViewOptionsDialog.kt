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
import com.torbelix.android.fragments.vault.MediaListAdapter
import com.torbelix.android.fragments.vault.MediaListViewOptions
import com.torbelix.android.navigation.NavSharedState

/**
 * Lets the vault's user pick how a list shows its files (list, detailed list or grid); OK hands
 * the list's options with the picked view back under the request code.
 */
class ViewOptionsDialog : DialogFragment() {
    /** Shared navigation state, scoped to the activity. */
    val sharedStateLazy = activityViewModels<NavSharedState>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val options = args.getParcelable<Parcelable>("viewOptions") as MediaListViewOptions
        val themedContext = ContextThemeWrapper(requireContext(), com.torbelix.android.ui.R.style.TentaTheme_Dialog)
        // Rows follow MediaListAdapter.ViewAs order, as the result's listener reads them.
        val labels = arrayOf(
            getString(R.string.vault_view_as_list),
            getString(R.string.vault_view_as_detailed_list),
            getString(R.string.vault_view_as_grid),
        )
        val checked = if (options.viewAs.ordinal < labels.size) options.viewAs.ordinal
            else MediaListAdapter.ViewAs.LIST.ordinal
        return AlertDialog.Builder(themedContext)
            .setTitle(R.string.vault_view_options)
            .setSingleChoiceItems(labels, checked, null)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok,
                DialogResultClickListener(options, this, args.getString("requestCode")!!, 2))
            .create()
    }
}
