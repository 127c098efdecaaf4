/*
 * Builds the text shown in account and subscription widgets from account, sync and license state,
 * returning plain pairs and triples rather than touching views. getAccountHeaderResources chooses
 * a main line and an optional second line, using sync-oriented wording when sync is available and
 * sign-in wording otherwise. getProFeatureResources chooses a title, description and wallet key
 * from the current offer or Pro feature. Both are stateless and read strings from the given
 * Context.
 */
package com.torbelix.android.components

import android.content.Context
import com.avast.android.core.account.AccountState
import com.avast.android.core.account.BrowserAccount
import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.ui.R
import com.torbelix.android.utils.Logger
import org.apache.commons.lang3.StringUtils

object MyAccountUtils {

    /**
     * Returns the main text first and the optional secondary text second. A null account has a
     * null state and so takes the signed-out branch.
     */
    fun getAccountHeaderResources(
        context: Context,
        isUsedOnSettingsScreen: Boolean = false,
        account: BrowserAccount?,
        syncConfirmationState: Int,
        isSyncOn: Boolean,
        isSyncAvailable: Boolean
    ): Pair<String, String?> {
        val mainText: String
        val additionalText: String?
        if (isSyncAvailable) {
            when (account?.state) {
                AccountState.SIGNED_IN -> {
                    // -1, and 1 with sync off, both show sync as off; 0 shows it in progress; any
                    // other value falls back to the sync description.
                    additionalText = when (syncConfirmationState) {
                        -1 -> context.getString(R.string.sync_is_off)
                        1 -> if (isSyncOn) context.getString(R.string.sync_is_on) else context.getString(
                            R.string.sync_is_off
                        )
                        0 -> context.getString(
                            R.string.myaccount_sync_inprogress
                        )
                        else -> context.getString(R.string.myaccount_sync_descr)
                    }
                    // A signed-in account with a blank email invites the user to turn sync on
                    // instead of showing an empty line.
                    mainText = if (StringUtils.isBlank(account.email)) {
                        context.getString(R.string.myaccount_turn_on_sync)
                    } else {
                        account.email
                    }
                }
                else -> {
                    // On the settings screen a bare sign-in prompt is shown with no second line.
                    if (isUsedOnSettingsScreen) {
                        mainText = context.getString(R.string.dlg_action_sign_in)
                        additionalText = null
                    } else {
                        mainText = context.getString(R.string.myaccount_turn_on_sync)
                        additionalText = context.getString(R.string.myaccount_sync_descr)
                    }
                }
            }
        } else {
            when (account?.state) {
                AccountState.SIGNED_IN -> {
                    mainText = if (StringUtils.isBlank(account.email)) {
                        context.getString(R.string.auth_btn_reg_login)
                    } else {
                        account.name ?: account.email.substringBefore('@')
                    }
                }
                else -> {
                    if (isUsedOnSettingsScreen) {
                        mainText = context.getString(R.string.dlg_action_sign_in)
                    } else {
                        mainText = context.getString(R.string.auth_btn_reg_login)
                    }
                }
            }
            // Set for signed-in and signed-out states alike, so any email on the account becomes
            // the second line; null when there is no account.
            additionalText = account?.email
        }
        return Pair(mainText, additionalText)
    }

    fun getProFeatureResources(
        context: Context,
        proFeature: ProFeature?,
        offer: ProOffer?
    ): Triple<String, String, String?> {
        logger { "updating plan widget for $offer" }
        val title: String
        val description: String
        // An offer takes precedence: its store title is shown, with the Pro label as the
        // description.
        if (offer != null) {
            title = offer.storeTitle
            description = context.getString(R.string.pro)
        } else {
            // Without an offer, the title reflects whether the Pro feature is valid, and the
            // description stays empty.
            title = context.getString(if (proFeature != null && proFeature.valid) R.string.pro else R.string.myaccount_settings_no_subscription)
            description = ""
        }
        // The wallet key is returned only for a valid Pro feature, whether or not an offer exists.
        val walletKey: String? = if (proFeature != null && proFeature.valid) proFeature.walletKey else null
        return Triple(title, description, walletKey)
    }
}

private inline fun logger(noinline message: () -> String) = Logger.ACCOUNT.d(message)
