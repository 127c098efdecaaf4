/*
 * Alert dialog fragment whose title, message, button texts, cancellability and theme travel in its
 * arguments bundle. newInstance writes them and onCreateDialog reads them back to build an
 * AlertDialog. The listener is held only in a field and is told about cancellation.
 */
package com.torbelix.android.fragments.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.torbelix.android.logic.TentaDialogListener
import com.torbelix.android.ui.R

class AlertDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(
            listener: TentaDialogListener?, title: String?, message: String?, // nullable
            cancellable: Boolean, positive: Int, negative: Int , // pass 0 to hide
            @StyleRes themeRes: Int = R.style.TentaTheme_Dialog
        ): AlertDialogFragment {
            val frag = AlertDialogFragment()
            frag.listener = listener
            // The ADF.* keys written here must match the keys read in onCreateDialog.
            Bundle().also { args ->
                args.putString("ADF.Title", title)
                args.putString("ADF.Message", message)
                args.putInt("ADF.PositiveText", positive)
                args.putInt("ADF.NegativeText", negative)
                args.putBoolean("ADF.Cancellable", cancellable)
                args.putInt("ADF.ThemeResource", themeRes)
                frag.arguments = args
            }
            return frag
        }
    }

    var listener: TentaDialogListener? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Requires a listener to have been set. Cancelling by back press or outside tap reports to
        // it as onDismissed.
        listener!!.onDismissed(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val cancellable = args.getBoolean("ADF.Cancellable")

        // The theme stored in the arguments wraps the activity, falling back to TentaTheme_Dialog
        // if the key is absent.
        val dialog = AlertDialog.Builder(
            ContextThemeWrapper(activity, args.getInt("ADF.ThemeResource", R.style.TentaTheme_Dialog))
        )
            .setCancelable(cancellable)
            .setIcon(R.drawable.ic_launcher)
            .setTitle(args.getString("ADF.Title"))
            .setMessage(args.getString("ADF.Message"))
            .setPositiveButton(args.getInt("ADF.PositiveText"),
                               AlertDialogButtonListener(this, 0))
            .also { dialogbuilder ->
                val negativeText = args.getInt("ADF.NegativeText")
                // Only the negative button is optional: a text resource of 0 omits it, while the
                // positive button is always added. The button listeners get index 0 for positive
                // and 1 for negative.
                if (negativeText != 0) {
                    dialogbuilder.setNegativeButton(negativeText,
                                                    AlertDialogButtonListener(this, 1))
                }
            }
            .create()

        // Outside taps cancel the dialog only when the dialog is cancellable at all.
        dialog.setCanceledOnTouchOutside(cancellable)
        return dialog
    }

}
