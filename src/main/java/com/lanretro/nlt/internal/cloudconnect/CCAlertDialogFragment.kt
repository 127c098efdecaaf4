/*
 * Non-cancelable alert dialog fragment whose title, message and button labels travel as resource
 * ids in its arguments Bundle, while one click listener serves both buttons.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lanretro.nlt.R

class CCAlertDialogFragment : DialogFragment() {

    /**
     * Held only on the fragment instance, not in the arguments Bundle, and passed to both buttons.
     */
    private var listener: DialogInterface.OnClickListener? = null

    companion object {
        /**
         * All four values are string resource ids, and passing 0 for a button id leaves that
         * button out, for example newInstance(t, m, ok, 0, l) shows only the positive button.
         */
        fun newInstance(titleId: Int, msgId: Int, btnOk: Int, btnCancel: Int,
                        listener: DialogInterface.OnClickListener): CCAlertDialogFragment {
            val fragment = CCAlertDialogFragment()
            val args = Bundle()
            args.putInt("title", titleId)
            args.putInt("message", msgId)
            args.putInt("positive", btnOk)
            args.putInt("negative", btnCancel)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity when the dialog is built.
        val activity = activity!!
        val builder = AlertDialog.Builder(activity)
        builder.setIcon(R.drawable.nlt_ic_dialog_alert)
        builder.setTitle(arguments?.getInt("title") ?: 0)
        builder.setMessage(arguments?.getInt("message") ?: 0)
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through a
        // button.
        builder.setCancelable(false)

        val positiveId = arguments?.getInt("positive") ?: 0
        // Zero marks an absent button, which is also what getInt returns for a missing key.
        if (positiveId != 0) {
            builder.setPositiveButton(positiveId, listener)
        }

        val negativeId = arguments?.getInt("negative") ?: 0
        if (negativeId != 0) {
            builder.setNegativeButton(negativeId, listener)
        }
        return builder.create()
    }
}
