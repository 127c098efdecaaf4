/*
 * License contract covering activating and deactivating a wallet key, buying a store offer, wiring
 * a license to an account or unwiring it, and reloading it. Each call suspends and returns the
 * resulting pro feature, or null.
 */
package com.avast.android.secure.browser.billing.license

import android.app.Activity
import androidx.lifecycle.LiveData
import com.avast.android.core.account.BrowserAccount
import com.avast.android.secure.browser.billing.offers.ProOffer

interface LicenseManager {
    var state: LicenseManagerState
    val stateFlow: LiveData<LicenseManagerState>
    val licenseTicket: String?

    suspend fun activateWalletKey(walletKey: String?): ProFeature?

    suspend fun deactivateWalletKey(): ProFeature?

    suspend fun purchase(activity: Activity, proOffer: ProOffer): ProFeature?

    suspend fun unwireAccount(licenseTicket: String?): ProFeature?

    suspend fun wireLicenseToAccount(account: BrowserAccount): ProFeature?

    suspend fun reloadLicense(account: BrowserAccount?, proFeature: ProFeature?): ProFeature?
}
