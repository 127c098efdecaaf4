/*
 * Renders the account part of a settings screen: a header widget showing the title, description
 * and sync state, then a sign-out action shown only while the account is signed in, then a
 * divider. Tapping sign-out opens the supplied bottom sheet when sync is available, and calls
 * onSignOut directly otherwise.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.avast.android.core.account.AccountState
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import kotlinx.coroutines.launch

@ExperimentalMaterialApi
@Composable
fun SettingsAccountHeaderDefault(
    accountState: AccountState?,
    syncAvailable: Boolean,
    syncOn: Boolean = false,
    title: String,
    description: String?,
    onClickHeader: () -> Unit,
    onSignOut: () -> Unit,
    testTag: String = "account_header",
    bottomState: ModalBottomSheetState,
    navigateToManageSubs: () -> Unit = {},
) {
    // Scope tied to this composition; it is needed because ModalBottomSheetState.show is a suspend
    // function and cannot be called straight from the click callback.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier.testTag(testTag),
        verticalArrangement = Arrangement.Top) {
        SettingsAccountWidget(
            onClickHeader,
            title,
            description,
            syncOn,
            "account_account"
        )
        // A null account state, or any state other than SIGNED_IN, hides the sign-out action
        // entirely.
        if (accountState == AccountState.SIGNED_IN) {
            ActionWidget(
                title = stringResource(id = R.string.signout_dialog_signout),
                testTag = "account_account_sign_out"
            ) {
                // When sync is available, this function never calls onSignOut itself; it only
                // shows the bottom sheet.
                if (syncAvailable) {
                    coroutineScope.launch {
                        bottomState.show()
                    }
                } else {
                    onSignOut()
                }
            }
        }
    }
    // Emitted after the Column, not inside it, so the divider is laid out by whatever layout hosts
    // this composable and sits outside the test-tagged column.
    Divider(color = ASBTheme.colors.onBackgroundLight)
}
