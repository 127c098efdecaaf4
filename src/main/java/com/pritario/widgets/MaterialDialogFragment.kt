/*
 * Lets a subclass build its content in onCreateView and onViewCreated while it is shown inside a
 * Material alert dialog. onCreateDialog creates the view, runs onViewCreated on it, and stores it
 * so that getView returns it.
 */
package com.pritario.widgets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

open class MaterialDialogFragment : DialogFragment() {
    private var contentView: View? = null

    override fun getView(): View? {
        return contentView
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        // The container is null because the view goes to the dialog builder instead of a parent. A
        // null result skips onViewCreated and leaves the dialog without custom content.
        contentView = onCreateView(LayoutInflater.from(requireContext()), null, savedInstanceState)
        contentView?.run {
            onViewCreated(this, savedInstanceState)
        }
        alertDialogBuilder.setView(contentView)
        return alertDialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
