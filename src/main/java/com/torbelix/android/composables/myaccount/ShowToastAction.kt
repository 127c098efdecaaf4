package com.torbelix.android.composables.myaccount

import android.content.Context
import android.widget.Toast
import com.torbelix.android.ui.R

/**
 * A class that represents an action to show a toast message with a predefined string resource.
 * @param context The context used to create and display the toast.
 */
class ShowToastAction(
    private val context: Context
) : () -> Unit {

    /**
     * Displays the toast message when this lambda is invoked.
     */
    override fun invoke() {
        // Shows the fixed string resource for the long duration and ignores any selected option.
        Toast.makeText(context, R.string.uc, Toast.LENGTH_LONG).show()
    }

}
