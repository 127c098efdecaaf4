package com.torbelix.android.utils

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.ui.R

/**
 * Utility object for displaying Snackbars with custom configurations.
 *
 * @see com.google.android.material.snackbar.Snackbar for more details on the Snackbar component.
 */
object SnackbarUtils {
    /**
     * Displays a custom Snackbar with the provided configurations.
     *
     * @param view The view that the Snackbar will be anchored to.
     * @param message The message text to be displayed.
     * @param duration The duration for which the Snackbar will be visible. Possible values:
     *    [Snackbar.LENGTH_SHORT], [Snackbar.LENGTH_LONG], [Snackbar.LENGTH_INDEFINITE].
     * @param actionLabel The string resource ID for the action button label.
     * @param actionListener The click listener for the action button.
     * @return The created Snackbar instance with configured settings.
     */
    fun show(
        view: View,
        message: String,
        duration: Int,
        @StringRes actionLabel: Int,
        actionListener: View.OnClickListener
    ): Snackbar {
        // The action is always attached here, so actionLabel must be a valid string resource.
        return Snackbar.make(view, message, duration)
            .setAction(actionLabel, actionListener)
            .setActionTextColor(
                view
                .context
                .getColor(R.color.accent)
            )
            .also { it.show() }
    }

    /**
     * A zero actionLabel means the snackbar has no action button, and the listener may be null.
     */
    fun show(
        view: View,
        message: String,
        duration: Int,
        lines: Int,
        @StringRes actionLabel: Int,
        actionListener: View.OnClickListener?
    ): Snackbar {
        val snackbar = Snackbar.make(view, message, duration)
        // No action button without a label
        if (actionLabel != 0) {
            snackbar.setAction(actionLabel, actionListener)
        }
        // The accent color is set even when there is no action, and then it has no visible effect.
        snackbar.setActionTextColor(view.context.getColor(R.color.accent))
        // This looks up Material's internal snackbar text view by its id. setLines makes the text
        // exactly this many lines tall, even when the message is shorter.
        val textView = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setLines(lines)
        snackbar.show()
        return snackbar
    }

    /**
     * This only caps the line count without fixing the height, and it can be called after the
     * snackbar is shown.
     */
    fun setMaxLines(snackbar: Snackbar, maxLines: Int) {
        val textView = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.maxLines = maxLines
    }
}
