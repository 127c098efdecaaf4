package com.torbelix.android.composables.cm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

/**
 * A mute checkbox with a fixed label. It reads only its own local state.
 */
@Composable
fun CheckboxMute(modifier: Modifier = Modifier) {
    // The checked state is held only in this composable. It starts false each time the composable
    // enters composition, and no callback reports it outward.
    var isChecked by remember { mutableStateOf(false) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = isChecked,
            onCheckedChange = { isChecked = it }
        )
        Text(
            text = stringResource(id = R.string.context_phishing_no_ask),
            color = ASBTheme.colors.onSurfaceSecondary,
            style = cmPageType.body1
        )
    }
}
