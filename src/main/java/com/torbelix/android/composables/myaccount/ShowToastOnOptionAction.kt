package com.torbelix.android.composables.myaccount

import android.content.Context
import android.widget.Toast
import com.torbelix.android.ui.R

/**
 * A class that represents an action to display a toast message.
 */
class ShowToastOnOptionAction(
    private val context: Context
) : () -> Unit {
    /**
     * Invokes the action to show the toast message.
     */
    override fun invoke() {
        // Same resource and duration as ShowToastAction. The shown code never reads a selected
        // option.
        Toast.makeText(
            context,
            R.string.uc,
            Toast.LENGTH_LONG
        ).show()
    }
}
