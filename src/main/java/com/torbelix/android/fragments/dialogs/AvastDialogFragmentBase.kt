/*
 * Base dialog fragment that shows an AvastDialog built around a subclass content layout. The
 * layout is chosen with setContentLayout and stored in the arguments, then inflated in
 * onCreateView and wrapped in a MaterialCardView from avast_dialog_base. It registers with
 * LifecycleTracker during construction.
 */
package com.torbelix.android.fragments.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import com.google.android.material.card.MaterialCardView
import com.torbelix.android.foreground.LifecycleTracker
import com.torbelix.android.repo.AppVM
import com.torbelix.android.ui.R

@Suppress("LeakingThis")
abstract class AvastDialogFragmentBase : DialogFragment() {
    init {
        LifecycleTracker.startTracking(this)
    }

    /**
     * Creates an empty arguments bundle on first use, so setContentLayout works before any
     * arguments are set.
     */
    fun ensureArguments(): Bundle {
        if (arguments == null) {
            arguments = Bundle()
        }
        return requireArguments()
    }

    override fun getTheme(): Int = R.style.TentaTheme_Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SavedStateViewModelFactory(AppVM.app, this, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = requireContext()
        // Copies the fragment's isCancelable onto the dialog, so setCancelable on the fragment
        // must be called before the dialog is created.
        val dialog = AvastDialog(context)

        dialog.apply {
            setCanceledOnTouchOutside(isCancelable)
            setCancelable(isCancelable)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = ensureArguments()
        // A missing layout key yields 0, and inflating resource 0 fails, so setContentLayout must
        // be called first.
        return wrapContent(inflater.inflate(args.getInt("dialog_content_layout_res"), container, false))
    }

    open fun wrapContent(view: View): View {
        View.inflate(requireContext(), R.layout.avast_dialog_base, null).let {
            // The base layout's root must be a MaterialCardView or this cast throws. The content
            // view fills the card in both directions.
            val container : MaterialCardView = it as MaterialCardView
            container.addView(view, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            return container
        }
    }
    fun setContentLayout(@LayoutRes resId: Int) {
        ensureArguments().putInt("dialog_content_layout_res", resId)
    }

    @Suppress("CompanionObjectInExtension")
    companion object {

    }
}
