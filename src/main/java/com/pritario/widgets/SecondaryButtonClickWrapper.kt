/*
 * Forwards each secondary button click, with its view, unchanged to the wrapped listener.
 */
package com.pritario.widgets

import android.view.View

internal class SecondaryButtonClickWrapper(private val listener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onClick(v)
    }
}
