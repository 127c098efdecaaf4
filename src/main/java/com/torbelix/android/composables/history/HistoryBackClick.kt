/*
 * Callback that pops the back stack of the navigation controller found from the view.
 */
package com.torbelix.android.composables.history

import android.view.View
import androidx.navigation.findNavController

internal class HistoryBackClick(private val view: View) : () -> Unit {
    override fun invoke() {
        view.findNavController().popBackStack()
    }
}
