package com.pritario.widgets

import android.view.View

/**
 * Forwards each primary-button click unchanged, with the clicked view, to the wrapped listener.
 */
internal class PrimaryButtonClickListener(private val listener: View.OnClickListener) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        listener.onClick(v)
    }
}
