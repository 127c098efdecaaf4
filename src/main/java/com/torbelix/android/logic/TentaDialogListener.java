package com.torbelix.android.logic;

import androidx.fragment.app.DialogFragment;

/**
 * Receives the outcome of a dialog: its positive or negative button, or its dismissal without either.
 */
public interface TentaDialogListener {

    void onPositiveClicked(DialogFragment dialogFragment);

    void onNegativeClicked(DialogFragment dialogFragment);

    void onDismissed(DialogFragment dialogFragment);
}
