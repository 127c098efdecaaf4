/*
 * Handles Enter in the find-in-page bar: on key down it runs any pending query, hides the soft
 * keyboard and consumes the event.
 */
package com.torbelix.android.components.overlays

import android.view.KeyEvent
import android.view.View
import com.torbelix.android.utils.TentaUtils

class FindInPageKeyListener(
    val findBar: FindInPageBar
) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // On Enter, refresh the search if needed and hide the keyboard.
                KeyEvent.KEYCODE_ENTER -> {
                    if (findBar.hasPendingQuery)
                        findBar.fireQueryChanged()
                    TentaUtils.hideSoftKeyboard(findBar.queryInput)
                    return true
                }
            }
        }
        // Other keys and every key-up, including Enter's, are not consumed, so other handlers
        // still see them.
        return false
    }
}
