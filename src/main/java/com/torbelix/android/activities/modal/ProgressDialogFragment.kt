/*
 * Shows a modal with a loader animation and a message taken from a string resource id. newInstance
 * stores that id under TITLE in the arguments, and onCreateView reads it back. show ignores the
 * cases where the dialog cannot be displayed.
 */
package com.torbelix.android.activities.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.torbelix.android.core.R
import com.torbelix.android.utils.TentaImageUtils

class ProgressDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mainView = inflater.inflate(R.layout.fragment_modal_progress, container, false)
        mainView.visibility = View.VISIBLE
        // With this set, back presses and touches outside the dialog do not dismiss it, so it has
        // to be closed from code.
        isCancelable = false

        val title = mainView.findViewById<TextView>(R.id.tv_message)
        val bundle = arguments
        // If arguments is null, the let block is skipped and the text is set to null.
        title.text = bundle?.let { getString(it.getInt(TITLE)) }

        val imgAnimation = mainView.findViewById<AppCompatImageView>(R.id.img_animation)
        TentaImageUtils.setAnimationDrawable(imgAnimation, com.torbelix.android.ui.R.drawable.spinning_loader, true)

        return mainView
    }

    fun show(fragmentManager: FragmentManager?) {
        try {
            if (fragmentManager != null) {
                // super.show commits a fragment transaction, which throws IllegalStateException
                // once state has been saved. That exception is caught below.
                super.show(fragmentManager, TAG)
            } else {
                // no fragment manager available, the dialog is not shown
            }
        } catch (ise: IllegalStateException) {
            // the dialog can't be shown in the current state, ignored
        }

    }

    companion object {
        const val TAG = "ProgressDialogFragment"
        const val TITLE = "title"

        fun newInstance(title: Int): ProgressDialogFragment {
            val progressDialogFragment = ProgressDialogFragment()
            val args = Bundle()
            args.putInt(TITLE, title)
            progressDialogFragment.arguments = args
            return progressDialogFragment
        }
    }
}
