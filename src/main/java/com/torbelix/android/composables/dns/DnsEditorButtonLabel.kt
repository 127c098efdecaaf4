package com.torbelix.android.composables.dns

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R

/** Label of the DNS editor's delete button (DnsEditorScreenBody). */
internal val buttonLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.delete)) }
