package com.torbelix.android.activities.modal

import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.torbelix.android.fragments.vault.MediaListAdapter
import com.torbelix.android.fragments.vault.MediaListViewOptions
import com.torbelix.android.fragments.vault.dialogs.InputDialog
import com.torbelix.android.fragments.vault.dialogs.ViewOptionsDialog
import com.torbelix.android.fragments.vault.dialogs.ViewerDecryptWarningDialog
import com.torbelix.android.vault.fileinfo.FileInfo

/**
 * A helper class for creating a [DialogInterface.OnClickListener] that will set a result value
 * to the share state variable when clicked. Eligible dialogs can then return results to their
 * source.
 *
 * @param target    An object that is unpacked by the listener.
 * @param dialog    The [DialogFragment] instance.
 * @param requestCode    The request code for eventually navigating back to the source with the
 * result.
 * @param kind    Selects which dialog's result is delivered.
 */
class DialogResultClickListener(
    val target: Any,
    val dialog: DialogFragment,
    val requestCode: String,
    val kind: Int,
) :
    DialogInterface.OnClickListener {

    /**
     * Kind picks the casts: 0 needs DownloadToDialog and an EditText target, 1 needs InputDialog
     * and TextInputEditText, 2 needs ViewOptionsDialog and MediaListViewOptions. A mismatch throws
     * ClassCastException.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                with(dialog as DownloadToDialog) {
                    // Kind 0 reports result code 1; every other kind reports 0.
                    val state = sharedStateLazy.value
                    state.setResult(
                        requestCode,
                        1,
                        Bundle().apply {
                            putString("filename", (target as EditText).text.toString())
                            putString("downloadPath", folderPath)
                        }
                    )
                }
            }
            1 -> {
                with(dialog as InputDialog) {
                    val state = sharedStateLazy.value
                    state.setResult(requestCode, 0, Bundle().apply {
                        putString("result", (target as TextInputEditText).text.toString())
                    })
                }
            }
            2 -> {
                with(dialog as ViewOptionsDialog) {
                    // The checked row indexes ViewAs.values(), so the rows must follow ViewAs
                    // order and one must be checked.
                    val option =
                        (dialogInterface as AlertDialog).listView.checkedItemPosition
                    // Only the view mode changes; sortBy and sortDirection are copied from the
                    // target options.
                    val options = MediaListViewOptions(
                        MediaListAdapter.ViewAs.values()[option],
                        (target as MediaListViewOptions).sortBy,
                        target.sortDirection
                    )
                    val state = sharedStateLazy.value
                    state.setResult(
                        requestCode,
                        0,
                        Bundle().apply {
                            putParcelable("result", options)
                        }
                    )
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2, including negatives, lands here.
                with(dialog as ViewerDecryptWarningDialog) {
                    val state = sharedStateLazy.value
                    state.setResult(requestCode, 0, Bundle().apply {
                        putParcelable("fileInfo", target as FileInfo)
                    })
                }
            }
        }
    }
}
