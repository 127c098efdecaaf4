package com.torbelix.android.composables.dns

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/** Icon of the DNS editor's save button in the app bar (DnsEditorActions). */
@Composable
internal fun DnsEditorSaveIcon() =
    Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.save), tint = ASBTheme.colors.accent)
