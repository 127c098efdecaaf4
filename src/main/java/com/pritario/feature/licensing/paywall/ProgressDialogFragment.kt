/*
 * Shows a modal progress dialog with an optional message. newInstance stores a string resource ID
 * only when it is nonzero, and onCreateDialog inflates the progress layout, sets that text if
 * arguments exist and wraps the view in an AlertDialog.
 */
package com.pritario.feature.licensing.paywall

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.pritario.feature.licensing.R
import com.pritario.widgets.ProgressView

class ProgressDialogFragment : DialogFragment() {
    companion object {
        private const val ARG_TEXT_RES_ID = "text_res_id"

        @JvmStatic
        fun newInstance(@StringRes textResId: Int = 0) = ProgressDialogFragment().apply {
            // Zero means no message, so the arguments stay null and onCreateDialog skips setText.
            if (textResId != 0) {
                arguments = Bundle().apply { putInt(ARG_TEXT_RES_ID, textResId) }
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(context).run {
                // The root is null because the dialog attaches this view itself through setView.
                val view = layoutInflater.inflate(R.layout.license_fragment_progress, null)
                (view.findViewById<View>(R.id.license_progress_view) as ProgressView).let {
                    // Without arguments the progress view keeps whatever text its layout defines.
                    arguments?.let { args ->
                        it.setText(args.getInt(ARG_TEXT_RES_ID))
                    }
                }
                setView(view)

                create().apply {
                    // Transparent window background around the progress view
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
}
