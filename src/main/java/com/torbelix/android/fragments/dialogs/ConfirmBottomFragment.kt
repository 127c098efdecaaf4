/*
 * Shows a confirmation bottom sheet whose title, body, button labels and icon come from the
 * arguments written by newInstance, and reports the user's choice to an optional listener.
 * onViewCreated reads those arguments, hides the icon, body and negative button when their values
 * are zero or blank, and routes both buttons to handleButtonClick. The listener, link handler and
 * emphasis flag are plain fields set by the chained setters, not arguments, so set them before the
 * dialog is shown.
 */
package com.torbelix.android.fragments.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torbelix.android.logic.TentaDialogListener
import com.torbelix.android.ui.R
import com.torbelix.android.utils.LinkSpan
import com.torbelix.android.utils.UIUtils
import org.apache.commons.lang3.StringUtils

/**
 * A standard confirmation dialog, which displays a [title][AppCompatTextView],
 * a [body text][AppCompatTextView], a "positive" button and optionally a "negative" button.
 *
 * The optional "negative" button will only be displayed if the text argument is not considered
 * blank (i.e.: null, empty, containing only whitespace characters).
 */
class ConfirmBottomFragment : BottomSheetFragment() {

    private var listener: TentaDialogListener? = null
    private var linkHandler: DialogLinkHandler? = null
    /**
     * Chooses the theme from getTheme, which the base class reads when building the dialog and
     * wrapping the content, so set it before the dialog is created.
     */
    private var emphasized = false

    init {
        // Lets back press and touches outside the sheet cancel the dialog, which ends in onCancel.
        isCancelable = true
    }

    override fun dismiss() {
        val dialog = dialog
        // A BottomSheetDialog closes through its own animated dismissal; otherwise the default
        // dismissal runs.
        if (dialog is BottomSheetDialog) {
            dialog.dismissWithAnimation()
        } else {
            super.dismiss()
        }
    }

    override fun getTheme(): Int {
        return if (emphasized) {
            R.style.TentaTheme_BottomSheetDialog_Confirm_Emphasized
        } else {
            R.style.TentaTheme_BottomSheetDialog_Confirm
        }
    }

    @Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
    fun handleButtonClick(view: View) {
        listener?.let {
            when (view.id) {
                R.id.btn_positive -> it.onPositiveClicked(this)
                R.id.btn_negative -> it.onNegativeClicked(this)
            }
            // Clearing the listener before dismiss() makes the following onDismiss find it null,
            // so a button click reports only positive or negative, not also onDismissed; with no
            // listener the click just dismisses.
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

        view.findViewById<AppCompatImageView>(R.id.dialog_icon)
            .apply {
                @DrawableRes val icon = args.getInt("ConfirmBS.Icon")
                setImageResource(icon)
                // A zero id, the newInstance default, hides the icon.
                visibility = if (icon != 0) View.VISIBLE else View.GONE
            }

        view.findViewById<AppCompatTextView>(R.id.dialog_title)
            .apply { text = args.getString("ConfirmBS.Title") }

        view.findViewById<AppCompatTextView>(R.id.dialog_body)
            .apply {
                val bodyText: CharSequence? = args.getCharSequence("ConfirmBS.Body")
                text = bodyText

                // A null, empty or whitespace-only body hides the text view; links become
                // clickable only for a visible body and only if a link handler was set before the
                // view was created.
                if (StringUtils.isBlank(bodyText)) {
                    visibility = View.GONE
                } else if (linkHandler != null) {
                    UIUtils.linkify(this, object : LinkSpan.LinkSpanHandler {
                        override fun onClick(view: View, span: URLSpan) {
                            linkHandler!!.onClick(this@ConfirmBottomFragment, view, span)
                        }
                    })
                }
            }

        view.findViewById<Button>(R.id.btn_positive)
            .apply {
                text = args.getString("ConfirmBS.Positive")
                setOnClickListener { handleButtonClick(it) }
            }

        view.findViewById<Button>(R.id.btn_negative)
            .apply {
                val btnNegativeText = args.getString("ConfirmBS.Negative")

                // A null or blank label, such as a null negativeText, hides the button and leaves
                // it without a click listener.
                if (StringUtils.isBlank(btnNegativeText)) {
                    visibility = View.GONE
                } else {
                    text = btnNegativeText
                    visibility = View.VISIBLE
                    setOnClickListener { handleButtonClick(it) }
                }
            }

        // The handle of the sheet wrapper is always hidden here, whatever the handle arguments
        // say.
        requireView().findViewById<AppCompatImageView>(R.id.bottomsheet_handle)
            .run {
                visibility = View.GONE
            }
    }

    override fun setArguments(args: Bundle?) {
        args ?: return

        // Merges into the existing arguments instead of replacing them; a key in both takes the
        // new value, so passing only "ConfirmBS.Negative" keeps the title and body from
        // newInstance, and a null bundle is ignored.
        val allArgs: Bundle = (arguments ?: Bundle()).apply {
            putAll(args)
        }
        super.setArguments(allArgs)
    }

    fun setEmphasized(emphasized: Boolean): ConfirmBottomFragment {
        this.emphasized = emphasized
        return this
    }

    fun setLinkHandler(linkHandler: DialogLinkHandler?): ConfirmBottomFragment {
        this.linkHandler = linkHandler
        return this
    }

    fun setListener(listener: TentaDialogListener?): ConfirmBottomFragment {
        this.listener = listener
        return this
    }

    companion object {
        /**
         * @param title The title in the confirmation dialog.
         * @param body The body content in the confirmation dialog.
         * @param positiveText The text of the positive button.
         * @param negativeText The text of the negative button.
         * @param iconRes The icon drawable resource id.
         * @return The [ConfirmBottomFragment].
         */
        @JvmOverloads
        fun newInstance(
            title: String,
            body: CharSequence,
            positiveText: String,
            negativeText: String?,
            @DrawableRes iconRes: Int = 0
        ): ConfirmBottomFragment {
            return ConfirmBottomFragment().apply {
                setContentLayout(R.layout.fr_confirm_content)
                // These "ConfirmBS." keys must match those read in onViewCreated.
                arguments = Bundle().apply {
                    putString("ConfirmBS.Title", title)
                    putCharSequence("ConfirmBS.Body", body)
                    putString("ConfirmBS.Positive", positiveText)
                    putString("ConfirmBS.Negative", negativeText)
                    putInt("ConfirmBS.Icon", iconRes)
                }
            }
        }
    }
}
