package com.torbelix.android.logic

import androidx.fragment.app.DialogFragment

/**
 * A common dialog listener bringing all three events in a single place, for common actions 
 */
abstract class CommonDialogListener : TentaDialogListener {

    /** Enumeration describing possible actions for a tenta dialog */
    enum class DialogAction {POSITIVE, NEGATIVE, DISMISSED}

    /**
     * Generic callback triggered for each action
     *
     * @param dialogFragment the owner
     * @param action the action: positive, negative or dismissed
     */
    abstract fun onAny(
        dialogFragment: DialogFragment?,
        action: DialogAction
    )

    /**
     * @suppress
     */
    override fun onPositiveClicked(dialogFragment: DialogFragment?) {
        // Each callback forwards to onAny with its own action, so a subclass can handle positive,
        // negative and dismissed in one method.
        onAny(
            dialogFragment,
            DialogAction.POSITIVE
        )
    }

    /**
     * @suppress
     */
    override fun onNegativeClicked(dialogFragment: DialogFragment?) {
        onAny(
            dialogFragment,
            DialogAction.NEGATIVE
        )
    }

    /**
     * @suppress 
     */
    override fun onDismissed(dialogFragment: DialogFragment?) {
        // Dismissal is reported as its own action, separate from a negative click.
        onAny(
            dialogFragment,
            DialogAction.DISMISSED
        )
    }
}
