/*
 * Renders the account block of a settings screen as a column: a summary widget, then, only when
 * signed in, an optional subscription link and a sign-out action, and a closing divider. Sign-out
 * either opens the supplied bottom sheet or calls onSignOut directly, depending on syncAvailable.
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.avast.android.core.account.AccountState
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import java.util.Locale
import kotlinx.coroutines.launch

@Composable
@ExperimentalMaterialApi
fun SettingsAccountHeader(
    accountState: AccountState?,
    syncAvailable: Boolean,
    syncOn: Boolean = false,
    title: String,
    description: String?,
    onClickHeader: () -> Unit,
    onSignOut: () -> Unit,
    testTag: String? = "account_header",
    bottomState: ModalBottomSheetState,
    navigateToManageSubs: () -> Unit
) {
    // Needed because ModalBottomSheetState.show is a suspend function; the scope is tied to this
    // composition, so a pending show is cancelled if the header leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // testTag must be non-null despite its nullable type, because it is force-unwrapped for the
    // column's test tag.
    Column(
        modifier = Modifier.testTag(testTag!!),
        verticalArrangement = Arrangement.Top
    ) {
        SettingsAccountWidget(
            title = title,
            description = description,
            syncOn = syncOn,
            onClickHeader = onClickHeader
        )

        // Add sign out button to header
        if (accountState == AccountState.SIGNED_IN) {
            // Subscription management is only offered for the UK locale
            val isUkLocale = context.resources.configuration.locales[0] == Locale.UK
            // Locale equality needs language en and country GB together, so en_US, en_IE or plain
            // en hide the link.
            if (isUkLocale) {
                ActionWidget(
                    title = stringResource(R.string.manage_subs),
                    rightIconResource = R.drawable.ic_mode_settings_chevron_right,
                    rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
                    onClick = navigateToManageSubs
                )
            }
            ActionWidget(
                title = stringResource(R.string.signout_dialog_signout),
                onClick = {
                    if (syncAvailable) {
                        // Launched so the click handler returns at once while the sheet animates
                        // open.
                        coroutineScope.launch {
                            bottomState.show()
                        }
                    } else {
                        onSignOut()
                    }
                }
            )
        }

        // Drawn whatever the account state, so the divider still separates the header when signed
        // out.
        Divider(
            color = ASBTheme.colors.onBackgroundLight
        )
    }

}
