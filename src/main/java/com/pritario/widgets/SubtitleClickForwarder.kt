/*
 * Passes each click on to the wrapped listener, with the same view.
 */
package com.pritario.widgets

import android.view.View

internal class SubtitleClickForwarder(private val listener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onClick(v)
    }
}
