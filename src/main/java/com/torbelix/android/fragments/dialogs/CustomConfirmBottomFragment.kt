/*
 * Wraps any content layout in a confirmation bottom sheet, treating the view ids stored in its
 * arguments as the positive and negative buttons and reporting clicks to an optional listener.
 * onViewCreated attaches click handlers to those ids and, when a link handler was set, makes links
 * clickable in the listed text views. The listener and link setup are fields filled by the chained
 * setters, so set them before the view is created.
 */
package com.torbelix.android.fragments.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import com.torbelix.android.logic.TentaDialogListener
import com.torbelix.android.ui.R
import com.torbelix.android.utils.LinkSpan
import com.torbelix.android.utils.UIUtils

/**
 * A bottomsheet dialog designed for more complex setups, but still retaining the "Confirm"
 * actions : a "positive" button and optionally a "negative" button.
 */
class CustomConfirmBottomFragment : BottomSheetFragment() {

    private var listener: TentaDialogListener? = null
    private var linkHandler: DialogLinkHandler? = null
    private var linkViewIds: IntArray? = null

    init {
        isCancelable = true
    }

    override fun dismiss() {
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            dialog.dismissWithAnimation()
        } else {
            super.dismiss()
        }
    }

    override fun getTheme(): Int {
        return R.style.TentaTheme_BottomSheetDialog_Confirm
    }

    @Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
    fun handleButtonClick(view: View) {
        listener?.let {
            when (view.id) {
                R.id.btn_positive -> it.onPositiveClicked(this)
                R.id.btn_negative -> it.onNegativeClicked(this)
            }
            // Clearing the listener before dismiss() stops the following onDismiss from also
            // reporting onDismissed. Only btn_positive and btn_negative map to a callback; a click
            // from another id, such as a custom positiveId, still clears the listener and
            // dismisses without reporting.
            listener = null
        }
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDismissed(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args: Bundle = requireArguments()

        // When the layout has no view with this id, findViewById returns null and the safe call
        // skips it, so a layout may omit either button.
        view.findViewById<View>(args.getInt("ConfirmBS.PositiveId"))
            ?.setOnClickListener { handleButtonClick(it) }

        view.findViewById<View>(args.getInt("ConfirmBS.NegativeId"))
            ?.setOnClickListener { handleButtonClick(it) }

        if (linkHandler != null) {
            // A null or empty id list does nothing; ids missing from the layout or not belonging
            // to a TextView are skipped.
            linkViewIds
                ?.takeIf { it.isNotEmpty() }
                ?.forEach {
                    view.findViewById<View>(it)?.let { textView ->
                        if (textView is TextView) {
                            UIUtils.linkify(textView, object : LinkSpan.LinkSpanHandler {
                                override fun onClick(view: View, span: URLSpan) {
                                    linkHandler!!.onClick(this@CustomConfirmBottomFragment, view, span)
                                }
                            })
                        }
                    }
                }
        }

        // The handle is always hidden for this dialog.
        requireView().findViewById<AppCompatImageView>(R.id.bottomsheet_handle)
            .run {
                visibility = View.GONE
            }
    }

    override fun setArguments(args: Bundle?) {
        args ?: return

        // Merges into the bundle from ensureArguments, so the button ids from newInstance survive
        // later calls; a null bundle is ignored.
        val allArgs: Bundle = ensureArguments().apply {
            putAll(args)
        }
        super.setArguments(allArgs)
    }

    fun setLinkHandler(linkHandler: DialogLinkHandler?, vararg viewIdsWithLink: Int): CustomConfirmBottomFragment {
        this.linkHandler = linkHandler
        // Replaces any earlier id list; calling with no ids stores an empty array, so nothing is
        // linkified.
        this.linkViewIds = viewIdsWithLink
        return this
    }

    fun setListener(listener: TentaDialogListener?): CustomConfirmBottomFragment {
        this.listener = listener
        return this
    }

    companion object {
        @JvmOverloads
        fun newInstance(
            @LayoutRes contentRes: Int,
            @IdRes positiveId: Int = R.id.btn_positive,
            @IdRes negativeId: Int = R.id.btn_negative
        ): CustomConfirmBottomFragment {
            return CustomConfirmBottomFragment().apply {
                setContentLayout(contentRes)
                arguments = Bundle().apply {
                    putInt("ConfirmBS.PositiveId", positiveId)
                    putInt("ConfirmBS.NegativeId", negativeId)
                }
            }
        }
    }
}
