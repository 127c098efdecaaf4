/*
 * Pairs an optional account with optional token info and decides whether the pair is usable.
 */
package com.evtevo.authenticator.account

import com.google.gson.annotations.SerializedName
import com.evtevo.authenticator.oidctoken.OidcTokenInfo
import com.lanretro.propertymanager.PropertyManager

data class AccountAndTokenBundle(
        @SerializedName("account") val account: Account?,
        @SerializedName("oidc_token_info") val oidcTokenInfo: OidcTokenInfo?) {

    fun isValid(propertyManager: PropertyManager): Boolean {
        // Null checks come first so the extension validators run only on non-null parts, and both
        // parts must pass.
        return account != null && account.isValid(propertyManager) &&
                oidcTokenInfo != null && oidcTokenInfo.isValid()
    }
}
