/*
 * Holds the validation rules that AccountAndTokenBundle.isValid uses, exposed for tests.
 */
@file:JvmName("AccountAndTokenBundleKt")

package com.evtevo.authenticator.account

import androidx.annotation.VisibleForTesting
import com.evtevo.authenticator.oidctoken.OidcTokenInfo
import com.lanretro.propertymanager.PropertyManager

@VisibleForTesting
const val KEY_SHARED_IDP_LIST = "crossappsso.shared_idps"

@VisibleForTesting
fun Account.isValid(
        propertyManager: PropertyManager
): Boolean {
    // A missing property leaves idpList null, so the elvis below yields false.
    val idpList = propertyManager.getProperty(KEY_SHARED_IDP_LIST)?.split(",")
    return this.accountGuid.isNotEmpty() && idpList?.run {
        // Matches by substring: with the property "a,bc" and idp "b", the entry "bc" contains "b",
        // so the result is true.
        return@run this.any { oneIdp ->
            return@any oneIdp.contains(this@isValid.idp)
        }
    } ?: false
}

@VisibleForTesting
fun OidcTokenInfo.isValid(): Boolean {
    // A null refresh token and an empty one both count as invalid.
    return this.refreshToken?.isNotEmpty() ?: false
}
