/*
 * Handles taps in the spinner's popup list: selects the position in both the list and the spinner,
 * passes the item's title to a selection listener if one is set, and always dismisses the popup.
 */
package com.torbelix.android.components.widgets

import android.view.View
import android.widget.AdapterView
import com.torbelix.android.utils.Logger.trace

class SpinnerItemClickListener(val spinner: Spinner) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
        try {
            parent.setSelection(pos)
            spinner.setSelectedIndex(pos)
            if (spinner.selectionListener != null) {
                val data = parent.getItemAtPosition(pos) as Spinner.SpinnerData
                spinner.selectionListener!!.onItemSelected(pos, data.title)
            }
        } catch (e: Exception) {
            trace { e.toString() }
            // Any exception above, such as an item that is not SpinnerData, leaves the spinner
            // with no selection (-1).
            spinner.setSelectedIndex(-1)
        }
        spinner.popupWindow.dismiss()
    }
}
