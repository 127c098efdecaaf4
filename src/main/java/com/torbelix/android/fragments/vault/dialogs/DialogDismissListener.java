/*
 * Dismissing a dialog with this listener changes no state: onDismiss neither touches the dialog
 * nor keeps the value it reads.
 */
package com.torbelix.android.fragments.vault.dialogs;

import android.content.DialogInterface;

/**
 * DialogInterface.OnDismissListener that only reads InputDialog's stability flag.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        int stable = InputDialog.$stable;
    }
}
