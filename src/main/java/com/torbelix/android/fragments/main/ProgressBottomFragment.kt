/*
 * A progress bottom sheet created through the companion's factories, which store the message and
 * icon in the fragment's arguments. onViewCreated reads them back to fill the text and start the
 * icon's animation. The icon factory always makes the sheet non-cancelable, and the boolean
 * factory then overrides that.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.torbelix.android.core.R
import com.torbelix.android.fragments.dialogs.BottomSheetFragment
import com.torbelix.android.utils.TentaImageUtils

/**
 * A bottom sheet with a message and a spinning loader, shown while a long operation (reset, PIN
 * change) runs; whoever shows it dismisses it.
 */
class ProgressBottomFragment : BottomSheetFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment has no arguments bundle.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tv_message).text = args.getString(MESSAGE)
        // A missing ICON entry falls back to the spinning loader.
        TentaImageUtils.setAnimationDrawable(
            view.findViewById<AppCompatImageView>(R.id.img_animation),
            args.getInt(ICON, com.torbelix.android.ui.R.drawable.spinning_loader), true
        )
    }

    companion object {
        private const val MESSAGE = "ProgressBS.Message"
        private const val ICON = "ProgressBS.Icon"

        fun newInstance(message: String, cancelable: Boolean) =
            newInstance(message, com.torbelix.android.ui.R.drawable.spinning_loader).also {
                // This runs after the inner factory has set isCancelable to false, so the caller's
                // value wins. For example, passing true gives a sheet the user can dismiss.
                it.isCancelable = cancelable
            }

        fun newInstance(message: String, @DrawableRes iconRes: Int) = ProgressBottomFragment().apply {
            // The layout must contain tv_message and img_animation, because onViewCreated looks
            // both up by id.
            setContentLayout(R.layout.fragment_modal_progress)
            ensureArguments().putString(MESSAGE, message)
            ensureArguments().putInt(ICON, iconRes)
            isCancelable = false
        }
    }
}
