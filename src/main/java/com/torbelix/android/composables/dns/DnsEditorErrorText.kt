/*
 * Shows the name error message under the title field of the DNS editor. The message is always
 * present, and only its colour follows the shared error flag: it uses the critical colour while
 * the flag is set and the secondary colour otherwise. The column scope is given at construction so
 * that the column's align modifier can be used.
 */
package com.torbelix.android.composables.dns

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.authType

/**
 * Helper text shown below the title field for the name error.
 */
class DnsEditorErrorText(
        private val columnScope: ColumnScope,
        private val errorState: MutableState<Boolean>
) {

    /**
     * The animated visibility scope lets this serve as animation content, and with(columnScope)
     * makes ColumnScope's align available.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) = with(columnScope) {
        // Reading errorState.value here makes the text recompose whenever the flag changes.
        Text(
                text = stringResource(R.string.settings_dns_custom_name_error),
                modifier = Modifier.align(Alignment.Start).padding(start = dimensionResource(R.dimen.auth_helper_margin)),
                color = if (errorState.value) ASBTheme.colors.critical else ASBTheme.colors.onBackgroundSecondary,
                style = authType.h2
        )
    }

}
