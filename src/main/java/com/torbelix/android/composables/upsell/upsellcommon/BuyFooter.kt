/*
 * Draws the shared footer of the buy cards. A restore-purchase link appears only for a signed-out
 * account, and the linkified disclaimer always follows it. Clicks go back through the caller's
 * lambdas.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.avast.android.core.account.AccountState
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/** The close of the V4 and V6 buy cards: the restore-purchase link for a signed-out client, then the disclaimer. */
@Composable
internal fun BuyFooter(clientState: AccountState, onBtnLoginClick: () -> Unit, setupDisclaimerLink: (String) -> Unit) {
    // Any other account state skips the link, so the disclaimer comes straight after the buttons.
    if (clientState == AccountState.SIGNED_OUT) {
        RestorePurchase(
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.pro_tier_padding)),
            onClick = onBtnLoginClick
        )
    }
    // Each link the user presses in the disclaimer reaches setupDisclaimerLink as a String.
    LinkifyString(
        modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.pro_content_side)),
        text = R.string.pro_disclaimer,
        textSize = 12f,
        stringColor = ASBTheme.colors.onBackground,
        onLinkPressed = setupDisclaimerLink
    )
}
