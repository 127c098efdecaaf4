package com.torbelix.android.logic;

import androidx.fragment.app.DialogFragment;

/**
 * Callbacks of the browser's dialogs: a button was clicked, or the dialog went away.
 */
public interface TentaDialogListener {
    void onPositiveClicked(DialogFragment dialogFragment);

    void onNegativeClicked(DialogFragment dialogFragment);

    void onDismissed(DialogFragment dialogFragment);
}
