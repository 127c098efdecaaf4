/*
 * The folder dialog's name-field label and the text for its confirm and cancel buttons. The button
 * texts are uppercased on every composition using the JVM default locale, which may differ from
 * the locale that resolved the resource; casing rules such as Turkish dotted i depend on it. For
 * example, a resolved "Cancel" becomes "CANCEL".
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

import java.util.Locale

val folderNameLabel = @Composable {
    // Text is fully qualified here because this file does not import it.
    androidx.compose.material.Text(
        text = stringResource(R.string.lbl_foldername),
        color = ASBTheme.colors.onBackgroundDisabled
    )
}

/** Content of the confirm button. */
val folderConfirmLabel: @Composable RowScope.() -> Unit = {
    androidx.compose.material.Text(
        text = stringResource(R.string.okay).uppercase(Locale.getDefault()),
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.bookmark_folder_dialog_button_padding),
            end = dimensionResource(R.dimen.bookmark_folder_dialog_button_padding)
        )
    )
}

/** Content of the cancel button. */
val folderCancelLabel: @Composable RowScope.() -> Unit = {
    androidx.compose.material.Text(
        text = stringResource(R.string.btn_cancel).uppercase(Locale.getDefault()),
        color = ASBTheme.colors.onBackground
    )
}
